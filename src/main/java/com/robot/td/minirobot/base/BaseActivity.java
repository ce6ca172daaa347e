/*
 * Base for the app's activities. It wraps the base context with a stored language choice before
 * the activity is created. Right after onCreate it runs the initView, initData, initEvent and
 * appQuickEntry hooks in that order. It reapplies immersive full-screen flags on resume and on
 * each focus change. Calling setContentView with a layout ID binds ButterKnife views, and the
 * matching Unbinder is released in onDestroy. Subclasses override the empty hooks, and override
 * needFullScreen to opt out of full screen.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.LangUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;

import java.util.ArrayList;
import java.util.Collections;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Unbinder unbinder;

    public String className;

    /**
     * Mutable one-element lists of drawable resource IDs; wrapping singletonList in an ArrayList
     * copy lets subclasses add to them.
     */
    public ArrayList <Integer> cnImageArr = new ArrayList <Integer>(Collections.singletonList(R.drawable.help_cn));
    public ArrayList <Integer> usImageArr = new ArrayList <Integer>(Collections.singletonList(R.drawable.help_us));

    @Override
    public void attachBaseContext(Context newBase) {
        // The language index is read from shared preferences and is 0 when unset; the wrapped
        // context must reach super before any resource is loaded.
        int language = SpUtils.getIntOrDefault("SuperBot_language", 0);
        Context context = LangUtils.applyLanguage(newBase, language);
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here, so a subclass normally calls setContentView inside initView;
        // initData and initEvent then run against views that are already bound.
        initView();
        initData();
        initEvent();
        appQuickEntry();
    }

    public void showFailure(String msg) {
        if (msg == null) {
            msg = ResUtils.getString(R.string.CheckInternet);
        }

        DialogUtils.showTitleDialog(this, msg);
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    @Override
    public void onClick(View view) {
    }

    public void appQuickEntry() {
    }

    public void appQuickEntryForHttp() {
    }

    @Override
    public void onResume() {
        super.onResume();
        FullScreen();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change, not only on resume, so the flags come back after
        // something such as a dialog resets them.
        FullScreen();
    }

    public void FullScreen() {
        if (needFullScreen()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 设置是否全屏,子类可实现来控制
     */

    public boolean needFullScreen() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Binding must follow super.setContentView because the views do not exist before
        // inflation; only this int overload binds, so unbinder stays null if another
        // setContentView overload is used.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            /**
             * 在当前页面释放ButterKnife的view,view被缓存了,当前的Activity已经不存在当前的缓存都没使用了，
             * 所以ButterKnife去释放它
             */
            unbinder.unbind();
            unbinder = null;
        }
    }
}
