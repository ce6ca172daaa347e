/*
 * Sends runtime permission requests straight to Activity.requestPermissions, so each result
 * arrives in that activity's onRequestPermissionsResult under the given request code.
 */
package com.robot.td.minirobot.utils;

import android.app.Activity;

public abstract class PermissionUtils {

    public static void requestPermission(Activity activity, String[] permissions,int requestCode){
        doRequestPermissions(activity,permissions,requestCode);
    }


    public static void doRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions,requestCode);
    }


    public static interface onDialogClickListener{
        void onRefuse();
        void onAuthorize();
    }
}
