/*
 * Keeps the five bottom tab views and their checked state in step with the page the activity
 * shows. bindTabs must run before any other method, since every method reads the tab fields.
 * setupTabs then sets texts and icons and returns the starting tab name, and selectTab checks one
 * tab by page name.
 */
package com.ralretro.aicourse.task.main;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralretro.aicourse.customview.TabView;
import com.ralretro.makerzoid.R;

public class MainTabManager {
    public TabView homeTab;
    public TabView shopTab;
    public TabView lessonsTab;
    public TabView packageTab;
    public TabView myTab;
    
    public String currentTab = "homeFragment";
    public String defaultTab = "homeFragment";
    
    /**
     * Unchecks all five before checking one, so exactly one tab stays checked after each call.
     */
    public void selectTab(String tabName) {
        currentTab = tabName;
        uncheckAll();
        getTabView(tabName).setChecked(true);
    }
    
    /**
     * Maps the same page names switchFragment uses; an unknown or null name falls back to homeTab.
     */
    public TabView getTabView(String tabName) {
        if ("homeFragment".equals(tabName)) return homeTab;
        if ("shopFragment".equals(tabName)) return shopTab;
        if ("lessonsFragment".equals(tabName)) return lessonsTab;
        if ("packageFragment".equals(tabName)) return packageTab;
        if ("myFragment".equals(tabName)) return myTab;
        return homeTab;
    }
    
    public final String getString(int resId) {
        return StringUtils.getString(resId);
    }
    
    public void bindTabs(TabView home, TabView shop, TabView lessons, TabView packages, TabView my) {
        this.homeTab = home;
        this.lessonsTab = lessons;
        this.packageTab = packages;
        this.myTab = my;
        this.shopTab = shop;
    }
    
    public String setupTabs() {
        homeTab.setText(getString(R.string.main_home));
        shopTab.setText(getString(R.string.main_shop));
        lessonsTab.setText(getString(R.string.main_lessons));
        packageTab.setText(getString(R.string.main_package));
        myTab.setText(getString(R.string.main_my));
        LogUtils.i("MainTabManager", "use tab data");
        homeTab.setIconResources(R.mipmap.ic_home, R.mipmap.ic_home_select);
        shopTab.setIconResources(R.mipmap.ic_shop, R.mipmap.ic_shop_select);
        lessonsTab.setIconResources(R.mipmap.ic_lessons, R.mipmap.ic_lessons_select);
        packageTab.setIconResources(R.mipmap.ic_packages, R.mipmap.ic_packages_select);
        myTab.setIconResources(R.mipmap.ic_mine, R.mipmap.ic_mine_select);
        
        // Always "homeFragment" here, since nothing in this class changes defaultTab.
        return defaultTab;
    }

    public final void uncheckAll() {
        homeTab.setChecked(false);
        shopTab.setChecked(false);
        lessonsTab.setChecked(false);
        packageTab.setChecked(false);
        myTab.setChecked(false);
    }
}
