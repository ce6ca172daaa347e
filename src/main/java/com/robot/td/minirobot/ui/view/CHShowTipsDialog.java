/*
 * Shows a masked dialog with a message and two text buttons whose labels come from the caller.
 * Either button calls the matching listener method and then dismisses, while a tap on the
 * background dismisses with no callback.
 */
package com.robot.td.minirobot.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.DialogUtils;

public class CHShowTipsDialog {

    /**
     * clickListener must be non-null, since both button handlers call it directly and a null
     * listener would throw on the first click.
     */
    public static void show(Activity activity,
                            String tipMsg, String leftBtnText, String rightBtnText, LeftBtnOrRightBtnClickListener clickListener){
        DialogUtils.showMaskDialog(activity, new DialogUtils.CallBack() {
            @Override
            public void onDialogReady(Dialog dialog, ViewGroup rootView) {
                View view = LayoutInflater.from(activity).inflate(R.layout.ch_dialog_tips,rootView);
                // Background dismissal bypasses the listener, so in that case the caller gets
                // neither callback.
                view.findViewById(R.id.bgConstraintLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ((TextView)view.findViewById(R.id.tipMsg)).setText(tipMsg);

                TextView leftBtn = view.findViewById(R.id.leftBtn);
                leftBtn.setText(leftBtnText);
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, so it is called while the dialog is
                        // still showing.
                        clickListener.leftBtnOnClick();
                        dialog.dismiss();
                    }
                });
                TextView rightBtn = view.findViewById(R.id.rightBtn);
                rightBtn.setText(rightBtnText);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.rightBtnOnClick();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    public interface LeftBtnOrRightBtnClickListener{
        void leftBtnOnClick();
        void rightBtnOnClick();
    }

}
