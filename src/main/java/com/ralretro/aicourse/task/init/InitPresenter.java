/*
 * Drives the splash screen. init starts the ad request and asks ControlManager to load ads and
 * lessons, and the model's callbacks decide what the view shows and when it moves on. When ads
 * arrive, the first entry's materials may be shown, and a countdown starts whose length can come
 * from the first material's show time; when it finishes, the view goes next. prepareRouting
 * cancels that countdown so a manual jump is not followed by a second goNext. The presenter also
 * shows the consent dialog that cannot be dismissed and routes child-account results to either
 * goNext or openHome.
 */
package com.ralretro.aicourse.task.init;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.mob.MobSDK;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.base.mvp.BasePresenter;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.commons.WebViewActivity;
import com.ralretro.makerzoid.R;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

public class InitPresenter extends BasePresenter<IInitContract.IModel, IInitContract.IView>
        implements IInitContract.IPresenter, IInitContract.IModelCallback {

    /**
     * Raw list of AdvertisedBean.AdList entries, kept so startCountDown can read the first
     * material's show time.
     */
    public List adList;
    public CountDownTimer countDownTimer;
    /**
     * Static, so a duration taken from one ad stays in effect for the rest of the process until
     * another ad of at least 3 seconds replaces it; it starts at 5000 ms.
     */
    public static long splashDuration = 5000;

    @Override
    public IInitContract.IModel createModel() {
        return new InitModel();
    }

    @Override
    public void onAdsLoaded(List adList) {
        this.adList = adList;

        if (getView() == null) return;

        // Materials are shown only when the app type is 5 and the first entry has a value with at
        // least one material; the countdown starts either way.
        if (Global.getAppType() == 5
                &&adList != null&&adList.size()>0&&adList.get(0)!=null&& (((AdvertisedBean.AdList) adList.get(0)).getValue()) != null
                && ((AdvertisedBean.AdList) adList.get(0)).getValue().getMeterials().size() > 0) {

            getView().showAds(((AdvertisedBean.AdList) adList.get(0)).getValue().getMeterials());
        }
        startCountDown();
    }

    public final void startCountDown() {
        // The previous timer is cancelled first so repeated onAdsLoaded calls cannot leave two
        // timers that each call goNext.
        if (adList != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            if (adList.size() > 0 && adList.get(0) != null) { // 有启动页广告
                AdvertisedBean.AdList adData = (AdvertisedBean.AdList) adList.get(0); // 获取当前广告信息

                // Show times under 3 seconds are ignored: show_time 4 gives 4000 ms, while
                // show_time 2 keeps the current duration.
                if (adData.getValue() != null && adData.getValue().getMeterials().size() > 0
                        && adData.getValue().getMeterials().get(0) != null
                        && adData.getValue().getMeterials().get(0).getShow_time() >= 3) {

                    splashDuration = adData.getValue().getMeterials().get(0).getShow_time() * 1000L;
                }

            }
        }

        if (getView() != null) {
            getView().enableSkip();
            getView().showCountDown(ResUtils.getString(R.string.init_direct_jump));
        }

        // Ticks are ignored; only onFinish acts, by moving to the next screen.
        countDownTimer = new CountDownTimer(splashDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().goNext();
                }
            }
        }.start();
    }

    @Override
    public void onLoadError(String message) {
        // A failed ad load shows the message and moves on at once, with no countdown.
        ToastUtils.showShort(message);

        if (getView() != null) {
            getView().goNext();
        }
    }

    @Override
    public void onChildLoaded(ChildBean childBean) {
        // One or more child accounts lead to goNext; an empty list opens home instead.
        if (childBean.getChild_account_list().size() > 0) {
            getView().goNext();
        } else {
            getView().openHome();
        }
    }

    @Override
    public void onSaveError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void init() {
        if (getModel() != null) {
            getModel().requestAds();
        }
        ControlManager.getInstance().loadAdvertisement();
        ControlManager.getInstance().loadLessons(null);
    }

    @Override
    public void prepareRouting() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void showPrivacyPolicy(Context context) {
        // The dialog body carries two links, each opening its page in the in-app web view.
        View view = Utils.inflate(R.layout.ch_dialog_protocol, null);
        view.findViewById(R.id.userAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(InitPresenter.this, context, Global.getUserAgreementUrl());
            }
        });
        view.findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(InitPresenter.this, context, Global.getPrivacyPolicyUrl());
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.UserAgreement_PrivacyPolicy)
                .setMessage(R.string.ProtocolTip)
                .setView(view)
                .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On agreement, consent is passed to the SDKs, the app's SDKs are
                        // initialised, the "UserAgreement_PrivacyPolicy" flag is stored, and only
                        // then is the view told that data is ready.
                        MobSDK.submitPolicyGrantResult(true);
                        MyApplication.getInstance().initSdks();
                        SpUtils.putBoolean("UserAgreement_PrivacyPolicy", true);
                        UMConfigure.submitPolicyGrantResult(context, true);
                        getView().onDataReady();
                    }
                })
                .setNegativeButton(R.string.Refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing ends the process. Because the dialog cannot be cancelled, the
                        // user must pick one of the two buttons.
                        android.os.Process.killProcess(android.os.Process.myPid());     //获取PID
                        System.exit(0);
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    @Override
    public void loadSubAccount() {
        getModel().requestSubAccount();
    }

    public final void startWebView(Context context, String url) {
        // The page address travels to WebViewActivity in the "url" extra.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Static entry point used by the dialog's link listeners; it forwards to startWebView on the
     * given presenter.
     */
    public static void openWebPage(InitPresenter initPresenter, Context context, String url) {
        // 打开 App 内部浏览器
        initPresenter.startWebView(context, url);
    }
}
