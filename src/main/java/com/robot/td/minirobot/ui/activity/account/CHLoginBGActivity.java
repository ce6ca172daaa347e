/*
 * Shared base for the account screens: it supplies the activity_login layout, binds the back
 * button, title, logo and status-bar views, and finishes the activity on back. Subclasses call
 * super.initView, then put their own fragment into frameLayout_content and may set the title.
 */
package com.robot.td.minirobot.ui.activity.account;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.Global;
import com.ralretro.aicourse.base.mvp.BaseActivity;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;

public class CHLoginBGActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    public RegularTextView tvTitle;
    @BindView(R.id.iv_logo)
    ImageView logoView;
    @BindView(R.id.v_statusBar)
    View vStatusBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        applyStatusBarLayout(vStatusBar);
        // The tip stays visible only when the app type is 5 and the language is Chinese; every
        // other case hides it.
        if(Global.getAppType() != 5 || !Global.isChineseLanguage()){
            findViewById(R.id.tv_tip).setVisibility(View.GONE);
        }
        if(Global.getAppType() == 4){
            logoView.setImageResource(R.drawable.logo_makerzoid);
        }
        if(Global.getAppType() == 9){
            logoView.setImageResource(R.drawable.logo_futula);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        ClickUtilsWrapper.setOnClickListener(ivBack, this::onBackClick);
    }

    @Override
    public IBasePresenter createPresenter() {
        // These screens use no presenter.
        return null;
    }

    public final void onBackClick(View view) {
        finish();
    }
}
