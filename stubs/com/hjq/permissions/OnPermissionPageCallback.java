// Stand-in for XXPermissions' OnPermissionPageCallback: the result after the app's settings page closes.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    default void onDenied() {
    }
}
