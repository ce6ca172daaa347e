/*
 * Builds the settings menu from entries whose presence depends on the app type, the current
 * language and a TariffId intent extra. When the centred item is clicked, it opens a screen chosen
 * by that item's type code. Because the visible set of entries varies, clicks dispatch on each
 * bean's type rather than on its position.
 */
package com.robot.td.minirobot.ui.fragment.menu;

import android.content.Intent;
import android.net.Uri;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.account.CHLoginActivity;
import com.robot.td.minirobot.ui.activity.account.CHMineInfoActivity;
import com.robot.td.minirobot.ui.activity.setting.CHLanguageActivity;
import com.robot.td.minirobot.ui.activity.setting.CHParameterActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LangUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MenuFragmentSettings extends CHBaseScanRecyclerViewFragment<CHModelAdapter> {
    public ArrayList items = new ArrayList(6);

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        super.initView();
        // The language entry is left out for app types 3, 1 and 5; the parameter entry is always
        // added.
        if (Global.getAppType() != 3 && Global.getAppType() != 1 && Global.getAppType() != 5)
            items.add(new ModelBean(R.drawable.icon_lang, ResUtils.getString(R.string.language), 13));
        items.add(new ModelBean(R.drawable.icon_debug, ResUtils.getString(R.string.Parameter), 6));
        // The website entry is added only when LangUtils reports language 1.
        if (LangUtils.getLanguage() == 1) {
            items.add(new ModelBean(R.drawable.icon_website, ResUtils.getString(R.string.website), 7));
        }
        String tariffId = activity.getIntent().getStringExtra("TariffId");
        // The mine entry appears for app type 5, or when the launching intent carries a non-empty
        // TariffId. With any other app type, a null or empty extra leaves it out.
        if (Global.getAppType() == 5 || (tariffId != null && tariffId.length() > 0)) {
            items.add(new ModelBean(R.drawable.icon_mine, ResUtils.getString(R.string.mine), 12));
        }

        adapter = new CHModelAdapter(activity, items, R.layout.ch_model_itemview, layoutManager);
        recyclerView.setAdapter(adapter);
        // With three or more items, the list starts at the second one. For example, language,
        // parameter and website would open on parameter.
        if (items.size() > 2) {
            recyclerView.scrollToPosition(1);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void onCenterItemClick(int position) {
        super.onCenterItemClick(position);
        int type = ((ModelBean) items.get(position)).getType();
        Intent intent;
        switch (type) {
            case 13:
                intent = new Intent(activity, CHLanguageActivity.class);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(activity, CHParameterActivity.class);
                startActivity(intent);
                break;
            case 7:
                String url;
                // The website address is chosen by app type: type 1, types 4 or 9, and every other
                // type each get a separate address.
                if (Global.getAppType() == 1) {
                    url = "http://www.brand-a.example";
                } else if (Global.getAppType() == 4 || Global.getAppType() == 9) {
                    url = "http://www.brand-c.example";
                } else {
                    url = "http://www.brand-b.example";
                }

                Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Checking for a handler first avoids the ActivityNotFoundException that
                // startActivity throws when nothing can handle ACTION_VIEW. When no handler is
                // found, a toast is shown instead.
                List appList = activity.getPackageManager().queryIntentActivities(action, 0);
                if (appList.size() > 0) {
                    startActivity(action);
                } else {
                    Utils.showToast(R.string.no_browser);
                }
                break;
            case 12:
                // Global.hasDataInfoValue decides whether the profile screen or the login screen
                // opens.
                if (Global.hasDataInfoValue()) {
                    intent = new Intent(activity, CHMineInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, CHLoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

}
