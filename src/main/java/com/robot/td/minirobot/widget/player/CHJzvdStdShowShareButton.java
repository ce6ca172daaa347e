/*
 * Plays a video fullscreen with a share button that sends the video to a Lelink receiver. The
 * static start methods store the unproxied URL and an auto-quit flag in static fields, so the most
 * recent start applies to every instance. The share button pauses local playback, then opens the
 * device list if no receiver is connected, or casts the stored URL to the connected receiver. On
 * completion in fullscreen, the player stays on its completed state unless it was started with
 * auto-quit, in which case the base completion runs.
 */
package com.robot.td.minirobot.widget.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.tutorial.CHDevicesListActivity;

import java.util.List;

public class CHJzvdStdShowShareButton extends JzvdStd {

    public ImageView shareButton;
    /**
     * Holds the URL as given, before any proxy rewriting, so casting and the device list get the
     * source URL rather than the local proxy URL.
     */
    static String mOriginVideoUrl;
    static boolean isAutoQuit;
    public CHJzvdStdShowShareButton(Context context) {
        super(context);
    }

    public static void startFullscreen(Context context, String url, String title, boolean isProxy) {
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        mOriginVideoUrl = url;
        // When isProxy is true, the URL played locally goes through the app's proxy cache server.
        if (isProxy) {
            url = MyApplication.getProxyCacheServer(context).getProxyUrl(url);
        }
        JZDataSource jzDataSource = new JZDataSource(url, title);
        Jzvd.startFullscreenDirectly(context, CHJzvdStdShowShareButton.class, jzDataSource);
        // Each start resets the flag to false after the player has been started.
        isAutoQuit = false;
    }

    public static void startFullscreen(Context context, String url, String title) {
        startFullscreen(context, url, title, true);
    }

    /**
     * The flag is set to true only after startFullscreen has reset it to false, so this order is
     * needed for the flag to stick.
     */
    public static void startFullscreenAutoQuit(Context context, String url, String title) {
        startFullscreen(context,url,title);
        isAutoQuit = true;
    }

    /**
     * Plays the URL without the proxy cache.
     */
    public static void startFullscreenLocal(Context context, String url, String title) {
        startFullscreen(context,url,title,false);
    }

    public CHJzvdStdShowShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.share) {
            // Pauses local playback before handing the video to a receiver.
            Jzvd.goOnPlayOnPause();
            List<LelinkServiceInfo> connectInfoList = LelinkSourceSDK.getInstance().getConnectInfos();
            // With no connected receiver, opens the device list and passes it the original URL.
            if (connectInfoList == null || connectInfoList.isEmpty()) {
                Intent intent = new Intent(getContext(), CHDevicesListActivity.class);
                intent.putExtra("url", mOriginVideoUrl);
                getContext().startActivity(intent);
            } else {
                LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
                lelinkPlayerInfo.setType(102);
                lelinkPlayerInfo.setUrl(mOriginVideoUrl);
                LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
            }

        }
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // The share button appears only in fullscreen and is hidden otherwise.
        shareButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        setUp(jzDataSource, screen, JZMediaSystem.class);
        // Hides the battery, battery-time and current-time views on every setUp.
        batteryLevel.setVisibility(View.GONE);
        batteryTimeLayout.setVisibility(View.GONE);
        videoCurrentTime.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_std_with_share_button;
    }

    @Override
    public void onCompletion() {
        // In fullscreen without auto-quit, completion only moves to the completed state and skips
        // the base completion handling.
        if (screen == Jzvd.SCREEN_FULLSCREEN&&!isAutoQuit) {
            onStateAutoComplete();
            return;
        } else {
            super.onCompletion();
        }
    }
}
