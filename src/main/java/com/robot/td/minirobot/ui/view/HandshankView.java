package com.robot.td.minirobot.ui.view;

/**
 * Joystick callbacks shared by the joystick views (see HandshankView1).
 */
public class HandshankView {

    public interface DataChangedListener {
        /**
         * x to the right and y upwards, each within -HandshankView1.MAX_VALUE..MAX_VALUE.
         */
        void onDataChanged(int x, int y);
    }
}
