// Stand-in for ShareSDK's Platform (QQ / WeChat sign-in). The client check asks the package manager
// whether the platform's app is installed. The sign-in service is not available: a user-info
// request reports an error to the PlatformActionListener.
package cn.sharesdk.framework;

import com.blankj.utilcode.util.AppUtils;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final PlatformDb db = new PlatformDb();
    private final String clientPackage;
    private PlatformActionListener listener;

    protected Platform(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        callback.onCallback(AppUtils.isAppInstalled(clientPackage));
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " sign-in is not available"));
        }
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }
}
