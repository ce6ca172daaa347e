// Stand-in for ShareSDK: hands out the QQ and WeChat platforms.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            // Only QQ and Wechat exist in this stub; any other name gives null.
            platform = QQ.NAME.equals(name) ? new QQ() : Wechat.NAME.equals(name) ? new Wechat() : null;
            if (platform != null) PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
