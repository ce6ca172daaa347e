/*
 * Shows a masked dialog that plays active_video.mp4 with the fullscreen button hidden, and reports
 * closing through a callback held in a static field.
 */
package com.robot.td.minirobot.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.widget.player.CHJzvdStdCycle;
import com.robot.td.minirobot.widget.player.JZMediaSystemAssertFolder;

public class CHShowVideoTipsDialog {
    /**
     * Holds the caller's callback only while a dialog is open; it is cleared on close or cancel.
     */
    public static CallBack callBack;
    public static CallBack getCallBack(){
        return callBack;
    }
    public static void show(Activity activity,CallBack mcallBack) {
        callBack = mcallBack;
        DialogUtils.showMaskDialog(activity, new DialogUtils.CallBack() {
            @Override
            public void onDialogReady(Dialog dialog, ViewGroup rootView) {
                View view = LayoutInflater.from(activity).inflate(R.layout.ch_dialog_video_tips, rootView);
                CHJzvdStdCycle jZVideoPlayerStandard = view.findViewById(R.id.jz_video);

                jZVideoPlayerStandard.setUp("active_video.mp4",
                        "", 0, JZMediaSystemAssertFolder.class);


                jZVideoPlayerStandard.fullscreenButton.setVisibility(View.INVISIBLE);
                jZVideoPlayerStandard.startVideo();
                view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Releases all Jzvd players before dismissing, so playback stops together
                        // with the dialog.
                        Jzvd.releaseAllVideos();
                        dialog.dismiss();
                        CallBack current = getCallBack();
                        // The static field is cleared before onClose runs, so a new show call made
                        // inside onClose keeps its own callback.
                        callBack = null;
                        if(current!=null){
                            current.onClose();
                        }


                    }
                });
                // A cancel drops the callback without calling onClose, so onClose fires only from
                // the close button.
                dialog.setOnCancelListener(d -> callBack = null);
                dialog.show();
            }
        });

    }

    public interface CallBack{
        void onClose();
    }
}
