/*
 * Each time the slide menu opens, reloads the category-grouped video list from the application's
 * videoMap, keyed by the saved "AppKitType" preference.
 */
package com.robot.td.minirobot.ui.activity.tutorial;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.utils.SpUtils;

import java.util.ArrayList;
import java.util.Objects;

public class CHTeachListActivity extends CHVideoActivity {

    @Override
    public void onMenuOpened() {
        super.onMenuOpened();
        // 重新读取列表
        ArrayList arrayList = (ArrayList) MyApplication.getInstance().videoMap.get(
                SpUtils.getStringOrDefault("AppKitType", ""));
        // A kit type with no entry in videoMap throws NullPointerException here instead of
        // reaching setVideoList.
        Objects.requireNonNull(arrayList);
        setVideoList(arrayList);
    }

}
