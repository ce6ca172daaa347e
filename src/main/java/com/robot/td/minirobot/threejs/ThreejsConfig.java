package com.robot.td.minirobot.threejs;

import android.content.Context;

import com.robot.td.minirobot.utils.DownLoadUtils;
import com.yanzhenjie.andserver.annotation.Config;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.AssetsWebsite;
import com.yanzhenjie.andserver.framework.website.StorageWebsite;

/** The website of CHThreejsActivity's server: the viewer page from assets/threejs and the downloaded models under the construct dir. */
@Config
public class ThreejsConfig implements WebConfig {
    @Override
    public void onConfig(Context context, Delegate delegate) {
        delegate.addWebsite(new AssetsWebsite(context, "/threejs"));
        delegate.addWebsite(new StorageWebsite(DownLoadUtils.getConstructDir(context).getAbsolutePath()));
    }
}
