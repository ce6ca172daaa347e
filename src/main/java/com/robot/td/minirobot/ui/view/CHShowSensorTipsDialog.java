/*
 * Shows the sensor tips over a mask dialog. The DialogUtils callback inflates the sensor layout
 * into the dialog's root, swaps the first image for Chinese, hooks up the close button and only
 * then shows the dialog.
 */
package com.robot.td.minirobot.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;

public class CHShowSensorTipsDialog {

    /**
     * The activity serves as the inflater's context and is captured by the callback.
     */
    public static void show(Activity activity) {
        DialogUtils.showMaskDialog(activity, new DialogUtils.CallBack() {
            @Override
            public void onDialogReady(Dialog dialog, ViewGroup rootView) {
                // Passing rootView attaches the layout to it and returns rootView, so findViewById
                // searches within the dialog's content.
                View view = LayoutInflater.from(activity).inflate(R.layout.ch_dialog_sensor_tips, rootView);

                SimpleDraweeView tipImage1 = view.findViewById(R.id.tipImage1);
                // Only Chinese gets this image; other languages keep the one set in the layout.
                if (Global.isChineseLanguage()){
                    tipImage1.setImageResource(R.drawable.tips_sensor1);
                }

                // No dismiss handler is set here except the close button.
                view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Shown only once the image and close button are in place.
                dialog.show();
            }
        });

    }
}
