// Stand-in for Aliyun number authentication's AuthUIConfig: the look of the login page.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    private final int screenOrientation, dialogWidth, dialogHeight;

    private AuthUIConfig(Builder b) {
        screenOrientation = b.screenOrientation;
        dialogWidth = b.dialogWidth;
        dialogHeight = b.dialogHeight;
    }

    public static class Builder {
        private int screenOrientation = -1, dialogWidth, dialogHeight;

        public Builder setScreenOrientation(int orientation) {
            screenOrientation = orientation;
            return this;
        }

        public Builder setDialogWidth(int widthDp) {
            dialogWidth = widthDp;
            return this;
        }

        public Builder setDialogHeight(int heightDp) {
            dialogHeight = heightDp;
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
