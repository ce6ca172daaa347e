// Stand-in for Lebo's LelinkSourceSDK (casting to a TV). No receiver is ever found: a search reports
// an empty list, nothing is connected, and a connect attempt reports a disconnect.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {
    public static final int CONNECT_ERROR_FAILED = 212010;
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    private IConnectListener connectListener;
    private IBrowseListener browseListener;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>();
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void startBrowse() {
        IBrowseListener listener = browseListener;
        // A search reports later, from the SDK's own thread.
        if (listener != null) new Thread(() -> listener.onBrowse(IBrowseListener.BROWSE_SUCCESS, new ArrayList<>())).start();
    }

    public void stopBrowse() {
    }

    public void connect(LelinkServiceInfo info) {
        if (connectListener != null) connectListener.onDisconnect(info, CONNECT_ERROR_FAILED, 0);
    }

    public void disconnect(LelinkServiceInfo info) {
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
    }
}
