// Stand-in for ShareSDK's Platform (QQ / WeChat sign-in). The sign-in service is not available:
// a user-info request reports an error to the PlatformActionListener.
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        callback.onCallback(true);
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
