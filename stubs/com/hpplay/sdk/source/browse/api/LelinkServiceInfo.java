// Stand-in for Lebo's LelinkServiceInfo: a cast receiver found on the network.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;
    private boolean connect, onLine;

    public String getName() {
        return name;
    }

    public boolean isConnect() {
        return connect;
    }

    public boolean isOnLine() {
        return onLine;
    }
}
