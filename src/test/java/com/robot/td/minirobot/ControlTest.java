/*
 * Exercises the control screen against a RobotDevice started and linked before each test. It
 * checks the 14-byte frames the robot receives and the dialogs shown when the camera is requested.
 * One test calls DataInteractionPresenter.updateOutputs directly to check how the sticks are mixed
 * per port, the clamp to plus or minus 12, and the cached bytes. Activities are opened through a
 * helper that keeps the controller, so teardown can destroy the screen before stopping the robot.
 * Frames arrive asynchronously, so checks poll the robot's write log rather than reading it once.
 */
package com.robot.td.minirobot;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.model.db.bean.ShortcutBean;
import com.robot.td.minirobot.presenter.control.DataInteractionPresenter;
import com.robot.td.minirobot.ui.activity.album.AlbumActivity;
import com.robot.td.minirobot.ui.activity.control.ControlActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: driving a model with the control handle, frames checked at the stand-in robot. */
@RunWith(RobolectricTestRunner.class)
public class ControlTest {
    RobotDevice robot;
    ActivityController<ControlActivity> controller;
    MyApplication app;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
        TestSupport.storeKit(app, 0, 0);
        // The robot is started and linked before any activity opens, so the control screen finds a
        // connected device from the start.
        robot = RobotDevice.start();
        robot.link();
    }

    @After
    public void tearDown() {
        // The screen is destroyed before the robot stops, so its link outlives the activity.
        if (controller != null) controller.pause().stop().destroy();
        robot.stop();
    }

    /**
     * Keeps the controller so teardown can finish the activity even when the test fails midway.
     */
    ControlActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ControlActivity.class, intent).setup();
        return controller.get();
    }

    /** Waits until the robot has received a control frame with these channel bytes. */
    void awaitChannels(int a1, int a2, int a3) {
        // Runs the handlers posted by the preceding click or touch first, so their frames can be
        // sent before polling begins.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.idleUntil(() -> {
            List<byte[]> writes = robot.writes();
            // Only the latest write counts. A control frame is exactly 14 bytes, and bytes 5 to 7
            // carry the three channels. Java bytes are signed, so an expected -5 matches 0xFB.
            byte[] last = writes.get(writes.size() - 1);
            return last.length == 14 && last[5] == a1 && last[6] == a2 && last[7] == a3;
        });
    }

    @Test
    public void joystickDrivesDefaultModelScaledByGear() throws Exception {
        // Takes the first form of the first type in the first specification list, and passes its
        // name, control URL and update time as the default model.
        JSONObject form = app.specificationLists.get(0).get(0).getExtra().getJSONArray("Types").getJSONObject(0).getJSONArray("Forms").getJSONObject(0);
        Intent intent = new Intent(app, ControlActivity.class).putExtra("model_name", form.getString("Name"))
                .putExtra("DEFAULT_MODEL", form.getString("ControlUrl")).putExtra("Update_Time", form.getString("UpdateTime"));
        ControlActivity control = open(intent);
        // Once the presenter has loaded the mode for this model, an all-zero frame is expected as
        // the resting state.
        TestBackend.idleUntil(() -> control.presenter.dataPresenter.modeBean != null);
        awaitChannels(0, 0, 0);
        View stick = control.findViewById(R.id.hv_control_left);
        int[] at = new int[2];
        stick.getLocationInWindow(at);
        // Centre of the left stick. The press lands one full stick height above it, beyond the
        // stick's travel, which gives the top value 12 on channel 1.
        float x = at[0] + stick.getWidth() / 2f, y = at[1] + stick.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y - stick.getHeight(), 0));
        awaitChannels(12, 0, 0);
        // Tapping the left gear changes the scale, so the same held position now yields 4 instead
        // of 12.
        control.findViewById(R.id.tv_gear_left).performClick();
        awaitChannels(4, 0, 0);
        // Releasing at the centre brings all three channels back to 0.
        control.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        awaitChannels(0, 0, 0);
    }

    @Test
    public void shortcutButtonSendsItsGears() {
        // Saves a mode named Mine and a shortcut of the same name: port 1 at gear 5 with orient
        // false, and port 3 at gear 7.
        ModeBean mode = new ModeBean();
        mode.setName("Mine");
        DBUtils3_0.updateMode(mode);
        ShortcutBean shortcut = new ShortcutBean();
        shortcut.setName("Mine");
        shortcut.setIcon(0);
        shortcut.setInterSwitch1(true);
        shortcut.setInterGear1(5);
        shortcut.setInterOrient1(false);
        shortcut.setInterSwitch3(true);
        shortcut.setInterGear3(7);
        DBUtils3_0.updateShortcuts(Collections.singletonList(shortcut));
        ControlActivity control = open(new Intent(app, ControlActivity.class).putExtra("model_name", "Mine"));
        control.findViewById(R.id.iv_bt1).performClick();
        // Orient false on port 1 flips the sign, so the frame carries -5, 0, 7. A second tap
        // switches the shortcut off and sends zeros.
        awaitChannels(-5, 0, 7);
        control.findViewById(R.id.iv_bt1).performClick();
        awaitChannels(0, 0, 0);
    }

    @Test
    public void cameraWithoutVideoOffersWifiAndLockOpensAlbum() {
        // Opening the camera attaches the fragment with a fixed stream address. Five seconds later
        // a dialog shows the not-connected-to-Wi-Fi text.
        ControlActivity control = open(new Intent(app, ControlActivity.class).putExtra("model_name", "Mine"));
        control.findViewById(R.id.iv_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(control.cameraFragment.isAdded());
        assertEquals("rtsp://192.168.1.1:7070/webcam", control.cameraFragment.rtspUrl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String text = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text, text.contains(app.getString(R.string.not_wifi_connect)));
        // Tapping lock while the camera fragment is up starts the album screen.
        control.findViewById(R.id.iv_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlbumActivity.class.getName(), shadowOf(control).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lowPowerRefusesTheCamera() {
        // With the robot at power 20 the app reports power level 1, which is awaited before
        // opening the screen so the camera check sees it.
        robot.power = 20;
        TestBackend.idleUntil(() -> app.powerLevel == 1);
        ControlActivity control = open(new Intent(app, ControlActivity.class).putExtra("model_name", "Mine"));
        control.findViewById(R.id.iv_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // When power is low no camera fragment is created at all; only the low-power dialog
        // appears.
        assertNull(control.cameraFragment);
        String text = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text, text.contains(app.getString(R.string.low_power)));
    }

    @Test
    public void sticksMapPerPortAndClampToTwelve() {
        ModeBean mode = new ModeBean();
        mode.setInterSwitch1(true);
        mode.setInterMode1("y");
        mode.setInterSwitchRight1(true);
        mode.setInterModeRight1("x+y");
        mode.setInterSwitch2(true);
        mode.setInterMode2("x-y");
        mode.setInterOrient2("false");
        // Created with null arguments and given the mode directly, so the mapping is checked
        // without a view or an open screen.
        DataInteractionPresenter presenter = new DataInteractionPresenter(null, null);
        presenter.modeBean = mode;
        // Points startFrameCopy at the live start frame and sets sampleCount to 1, so the channel
        // bytes written by updateOutputs can be read at indices 5 to 7.
        app.startFrameCopy = app.startFrame;
        app.sampleCount = 1;
        // The expected values fit the arguments read as left x, left y, right x, right y. Port 1
        // takes left y plus right x+y: 10+4+5=19, clamped to 12. Port 2 takes left x-y: 3-10=-7,
        // negated by orient false to 7.
        presenter.updateOutputs(3, 10, 4, 5);
        assertEquals(12, presenter.angle1);
        assertEquals(7, presenter.angle2);
        assertArrayEquals(new byte[]{12, 7, 0}, new byte[]{app.startFrameCopy[5], app.startFrameCopy[6], app.startFrameCopy[7]});
        // Full deflection: port 1 gets -12+(-12-12)=-36 and port 2 gets -(12+12)=-24, both clamped
        // to -12.
        presenter.updateOutputs(12, -12, -12, -12);
        assertEquals(-12, presenter.angle1);
        assertEquals(-12, presenter.angle2);
        // Full deflection also leaves entries under keys 0x60 and 0xB2 in the sensor cache, whose
        // exact bytes are pinned here.
        assertArrayEquals(new byte[]{(byte) 0x84, 100, 0, 0, 0}, app.sensorCache.get((byte) 0x60));
        assertArrayEquals(new byte[]{0x22, -100, -100, 0, 0, 0, 0}, app.sensorCache.get((byte) 0xB2));
    }
}
