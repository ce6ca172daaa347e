/*
 * Startup screen that shows ad pages and a countdown, waits until the application reports its data
 * ready and the privacy policy has been accepted, then routes the user onward. initData registers
 * a data-load callback on MyApplication, which onDestroy clears, and then either asks the
 * presenter to show the privacy policy or goes to onDataReady. onDataReady starts the presenter
 * once both conditions hold, and the presenter then drives the view through the IView methods. The
 * countdown click or goNext enters goToNextPage, and login returns through onActivityResult.
 */
package com.ralretro.aicourse.task.init;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.ui.activity.account.CHLoginActivity;
import com.robot.td.minirobot.ui.activity.setting.CHFirstExternalActivity;
import com.robot.td.minirobot.ui.activity.setting.CHKitsSelectActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.ralretro.aicourse.adapter.common.CommonAdapter;
import com.ralretro.aicourse.adapter.common.ViewHolder;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.base.mvp.BaseActivity;
import com.ralretro.aicourse.customview.RectFlowIndicator;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.customview.ViewFlow;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import java.util.List;

public class InitActivity extends BaseActivity<IInitContract.IView, IInitContract.IPresenter> implements IInitContract.IView {


    @BindView(R.id.tv_countDown)
    RegularTextView tvCountDown;
    @BindView(R.id.guide_view)
    ViewFlow guideView;
    @BindView(R.id.guide_indicator)
    RectFlowIndicator guideIndicator;
    @BindView(R.id.tv_jump)
    RegularTextView tvJump;

    @BindView(R.id.loadTip)
    ConstraintLayout mLoadTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    public void initListener() {
        super.initListener();
        // The countdown label doubles as the skip button: a click routes at once, and enableSkip
        // switches it to enabled and fully opaque.
        ClickUtilsWrapper.setOnClickListener(tvCountDown, this::onCountDownClick);
    }


    public static void notifyNetworkError(InitActivity initActivity) {
        initActivity.showNetworkDialog();
    }


    @Override
    public void initData() {
        super.initData();
        SpUtils.putBoolean("Is_Upload_Gender_Age", true);
        if (getPresenter() != null) {
            // Shows the connection dialog right away if MyApplication has already flagged a
            // network error.
            showNetworkDialog();
            // The callback is replaced on every initData and set to null in onDestroy, so the
            // application does not call back into a destroyed activity.
            MyApplication.getInstance().setDataLoadCallBack(new MyApplication.DataLoadCallBack() {
                @Override
                public void onDataLoaded() {
                    notifyNetworkError(InitActivity.this);
                }

                @Override
                public void onDataLoadFailed() {
                    onDataReady();
                }
            });
            if (!SpUtils.getBooleanOrDefault("UserAgreement_PrivacyPolicy", false)) {
                getPresenter().showPrivacyPolicy(this);
            } else {
                onDataReady();
            }
        }

    }

    /**
     * 数据初始化完成
     */
    @Override
    public void onDataReady() {
        // Does nothing until MyApplication.dataReady is true, so another call is needed once data
        // arrives. Without stored consent it only hides the loading tip.
        if (MyApplication.getInstance().dataReady) {
            mLoadTip.setVisibility(View.GONE);
            if (SpUtils.getBooleanOrDefault("UserAgreement_PrivacyPolicy", false))
                getPresenter().init();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // goToNextPage launches login with request code CHLoginActivity.timeoutMillis. Here a
        // result code equal to that value, or RESULT_OK for request 1001, continues routing, and
        // any other result closes this screen.
        if (resultCode == CHLoginActivity.timeoutMillis || (requestCode == 1001 && resultCode == RESULT_OK)) {
            goToNextPage();
        } else finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            BarUtils.setStatusBarVisibility(window, false);
        }
        ((TextView) findViewById(R.id.tipText)).setText(ResUtils.getString(R.string.Loading));
    }

    @Override
    public void onDestroy() {
        MyApplication.getInstance().setDataLoadCallBack(null);
        super.onDestroy();
    }

    private void onCountDownClick(View view) {
        goToNextPage();
    }


    public final void goToNextPage() {
        // prepareRouting runs before every routing decision, including when the presenter ends up
        // loading the sub-account.
        getPresenter().prepareRouting();
        // 这些应用类型不走账号登录流程，直接进入套件选择或菜单
        if (Global.getAppType() == 4 ||
                Global.getAppType() == 9 ||
                Global.getAppType() == 2 ||
                Global.getAppType() == 6 ||
                Global.getAppType() == 7 ||
                Global.getAppType() == 8) {
            Intent intent;
            // Without a stored AppKitType, app type 8 opens kit selection and the other listed
            // types open the first external screen, both with IsHideBack set; otherwise the full
            // menu opens. This screen finishes in every case.
            if (SpUtils.getStringOrDefault("AppKitType", "").length() == 0) {
                if (Global.getAppType() == 8) {
                    intent = new Intent(InitActivity.this, CHKitsSelectActivity.class);
                } else {
                    intent = new Intent(InitActivity.this, CHFirstExternalActivity.class);
                }
                intent.putExtra("IsHideBack", true);
            } else {
                intent = new Intent(InitActivity.this, CHAllMenuActivity.class);
            }
            startActivity(intent);
            finish();
        } else {
            // With no stored account id, login opens for a result. With an account but no
            // sub-account id, the presenter loads one and this screen stays open. Only with both
            // does the main screen open and this one finish.
            if (TextUtils.isEmpty(DataInfoUtils.getInstance().getAccountId())) {
                Intent loginIntent = new Intent(this, CHLoginActivity.class);
                startActivityForResult(loginIntent, CHLoginActivity.timeoutMillis);
            } else {
                if (TextUtils.isEmpty(DataInfoUtils.getInstance().getSubAccountId())) {
                    getPresenter().loadSubAccount();
                } else {
                    ControlManager.getInstance().openMain(this, null);
                    finish();
                }
            }
        }
    }

    @Override
    public void openHome() {
        // Opens the child screen without finishing this activity.
        ControlManager.getInstance().openChild(this, null);
    }

    @Override
    public void goNext() {
        goToNextPage();
    }

    @Override
    public IInitContract.IPresenter createPresenter() {
        return new InitPresenter();
    }

    @Override
    public void enableSkip() {
        if (null != tvCountDown) {
            tvCountDown.setEnabled(true);
            tvCountDown.setAlpha(1f);
        }
    }

    @Override
    public void showAds(List data) {

        // The raw data list must hold Materials items, since bindView receives each one as that
        // type. URLs starting with http get the screen height appended as a query, for example
        // ?height=2340 on a 2340-pixel-tall screen.
        CommonAdapter adapter = new CommonAdapter<AdvertisedBean.AdList.Value.Materials>(this, data, R.layout.item_init_image) {

            @Override
            public void bindView(ViewHolder holder, AdvertisedBean.AdList.Value.Materials obj) {
                String url = obj.getUrl();
                LogUtils.info("showInitADPage " + url);
                if (url != null && url.startsWith("http")) {
                    url = url + "?height=" + ScreenUtils.getScreenHeight();
                }

                holder.setCenterCropImageUrl(R.id.iv_content, url);
                ClickUtilsWrapper.setOnClickListener(holder.getRootView(), v -> {
                    onItemClick(obj, v);
                });
            }

            // A tap hands the item's action fields to ControlManager for navigation and records an
            // ad-click event with its position code and id.
            private void onItemClick(AdvertisedBean.AdList.Value.Materials obj, View v) {
                ControlManager.getInstance().handleJump(InitActivity.this, obj.getAction_type(), obj.getAction_param(), obj.getAndroid_param1(), obj.getAndroid_param2());
                UMengCustomEventUtils.onAdClick(InitActivity.this, obj.getAd_pos_code(), obj.getId(), obj.getAction_type(), obj.getAction_param());

            }

        };

        // Each call installs a new adapter, replacing any earlier ad list.
        guideView.setAdapter(adapter);

    }


    @Override
    public void showCountDown(String text) {
        // The null checks cover calls that arrive after the views were unbound.
        if (null != tvCountDown) {
            tvCountDown.setVisibility(View.VISIBLE);
            tvCountDown.setText(text);
        }
    }

    private void showNetworkDialog() {
        if (MyApplication.getInstance().networkError)
            DialogUtils.showTitleDialog(this, ResUtils.getString(R.string.CheckInternet));
    }
}
