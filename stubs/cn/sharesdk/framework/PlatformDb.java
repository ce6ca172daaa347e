// Stand-in for ShareSDK's PlatformDb: the signed-in user's stored data (empty: nobody can sign in).
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId, userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    void clear() {
        userId = null;
        userName = null;
    }
}
