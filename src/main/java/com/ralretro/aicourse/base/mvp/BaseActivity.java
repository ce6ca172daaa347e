/*
 * Base screen for the MVP layer. onCreate sets up a transparent status bar, inflates
 * getLayoutId(), binds views with ButterKnife, creates and attaches the presenter, then runs the
 * initData, initView, initListener and appQuickEntry hooks in that order. Subclasses must supply
 * the layout and presenter; the other hooks do nothing unless overridden. onResume and onPause
 * report page timing to MobclickAgent, keyed by the class name unless useCustomPageName() returns
 * true.
 */
package com.ralretro.aicourse.base.mvp;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.BarUtils;
import com.ralretro.aicourse.utils.StatusBarUtil;

public abstract class BaseActivity<V extends IBaseView, P extends IBasePresenter<V>> extends AppCompatActivity implements IBaseView {
    public P presenter;
    public Unbinder unbinder;
    public boolean useImmersiveStatusBar = true;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    public void appQuickEntry(){

    }

    public boolean useCustomPageName(){
        return false;
    }

    public String getPageName(){
        return "";
    }

    // Transparent status bar with the content laid out behind it
    public void initStatusBar() {
        Window window = getWindow();
        // Translucent flags are cleared first because setStatusBarColor has no effect while the
        // status bar is translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the insets
        // fixed when system bars show or hide.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // On devices whose Build.BRAND matches this name, the translucent status flag cleared
        // above is added back.
        if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarUtil.setDarkStatusBarText(this, false);


    }

    // Sizes the placeholder view to the status bar height
    public void applyStatusBarLayout(View target) {
        // The height equals the status bar height, so a placeholder view reserves the space that
        // content drawn under the bar would otherwise take. The params are ConstraintLayout's, so
        // the target is expected to sit in a ConstraintLayout parent.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight());
        target.setLayoutParams(lp);
        target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is laid out with them in place.
        initStatusBar();

        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views only exist after inflation.
        unbinder = ButterKnife.bind(this);

        // createPresenter may return null; when it does not, the view is attached before initData
        // so every hook can use the presenter.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }

        initData();
        initView();
        initListener();

        appQuickEntry();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the unbinder after unbinding stops a second onDestroy pass from unbinding again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);


        // A custom page name is ended here, but onResume starts a page only for the class-name
        // case.
        if(!useCustomPageName()){
            com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getName());
        }else {
            com.umeng.analytics.MobclickAgent.onPageEnd(getPageName());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);

        if(!useCustomPageName()){
            com.umeng.analytics.MobclickAgent.onPageStart(getClass().getName());
        }
    }
}
