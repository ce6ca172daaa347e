/*
 * The caller sets the fields before posting this runnable. run then shows a dialog that cannot be
 * dismissed without a choice: refusing reports onRefuse, and authorizing reports onAuthorize and
 * then asks again for the same permissions under the same request code. The listener may be null,
 * in which case the buttons only close the dialog or re-request. Because run creates a dialog, it
 * has to execute on the activity's UI thread.
 */
package com.robot.td.minirobot.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.robot.td.minirobot.R;

/**
 * 权限被拒绝后弹窗提示，再次请求权限
 */
class PermissionDialogRunnable implements Runnable{
    public String message;
    public PermissionUtils.onDialogClickListener listener;
    public Activity activity;
    public int requestCode;
    public String[] permissions;

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setNegativeButton(R.string.cruel_refused, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.error("残忍拒绝");
                        if(listener!=null)
                            listener.onRefuse();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.to_authorize, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.error("去授权");
                        if(listener!=null)
                            listener.onAuthorize();
                        // The answer to this second request comes back to the activity's
                        // onRequestPermissionsResult under requestCode.
                        PermissionUtils.requestPermission(activity,permissions, requestCode);
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        LogUtils.error("再次请求");
    }
}
