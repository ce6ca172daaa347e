/*
 * Base fragment for the MVP layer, plus shared card redemption. onCreateView inflates and binds
 * the layout, and onViewCreated creates and attaches the presenter before calling the initData,
 * initListener and initView hooks. Show/hide changes and pager visibility hints both come through
 * one onVisibleChanged hook. requestCameraPermission opens the QR scanner; its result returns to
 * onActivityResult, which sorts the code by format and sends it to redeemCard or activateProduct.
 * Both post to the server and report the outcome in a title dialog.
 */
package com.ralretro.aicourse.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.BarUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.flutter.channel.EasylearnAppHardWarePlugin;
import com.robot.td.minirobot.flutter.channel.EasylearnAppKnowledgePlugin;
import com.robot.td.minirobot.flutter.tools.AppActivityManager;
import com.robot.td.minirobot.model.entity.ExchangeAiCourseEntity;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.makerzoid.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;


public abstract class BaseFragment<V extends IBaseView, P extends IBasePresenter<V>> extends Fragment implements IBaseView {


    public P presenter;


    public Unbinder unbinder;


    public abstract int getLayoutId();

    public P getPresenter() {
        return presenter;
    }



    public void initData() {
    }

    public void initView() {

    }


    public void initListener() {

    }

    public abstract P createPresenter();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // These bindings are released in onDestroyView().
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built here, not in onCreate, so each new view of the same fragment gets
        // a new presenter attached.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Unlike BaseActivity, listeners are set up before initView.
        initData();
        initListener();
        initView();
    }

    /**
     * Hook called with true when the fragment becomes visible and false when hidden, whichever of
     * the two callbacks below fires.
     */
    public void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is inverted, so hidden=true becomes onVisibleChanged(false).
        onVisibleChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleChanged(isVisibleToUser);
    }

    // Releases the view bindings
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner is started with CHQRCodeScanActivity.resultCode as request code, and its
        // result code is checked against that same constant.
        if (resultCode == CHQRCodeScanActivity.resultCode && data != null) {
            String value = data.getStringExtra("QR_CODE");
            // "CC", 18 digits, a vertical bar and 8 digits form a card number; for example a
            // 29-character value such as CC plus 18 digits, "|", plus 8 digits is redeemed.
            if (value.matches("^CC\\d{18}\\|\\d{8}$")) {
                redeemCard(value);
            } else if (value.matches("^AIC[A-Z0-9]{16}$")) {
                redeemCard(value);
            } else if (value.matches("^\\d{20}$")) {
                activateProduct(value);
            } else if (value.trim().startsWith("https://YOUR_APP_ID.h5.xiaoeknow.com/giftcode/")) {
                redeemCard(value.trim());
            } else {
                // Any other scanned text only shows a hint dialog.
                DialogUtils.showTitleDialog(getContext(), ResUtils.getString(R.string.Go_To_Wechat));
            }

        }
    }

    /**
     * The scanner opens only when every requested permission was granted; a partial grant or a
     * denial shows the no-permission toast instead.
     */
    public void requestCameraPermission() {
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List permissions, boolean all) {

                        if (all) {
                            Intent intent = new Intent(getContext(), CHQRCodeScanActivity.class);
                            startActivityForResult(intent, CHQRCodeScanActivity.resultCode);

                        } else {
                            Utils.showToast(R.string.no_permission);
                        }

                    }

                    @Override
                    public void onDenied(List permissions, boolean never) {
                        Utils.showToast(R.string.no_permission);
                    }
                });
    }


    public final void showDialog(String Content) {
        DialogUtils.showTitleDialog(getContext(), Content);
    }


    /**
     * Static entry point so PayResultCallback, which holds a fragment reference, can show the
     * dialog through it.
     */
    public static void showDialogFor(BaseFragment fragment, String Content){
        fragment.showDialog(Content);
    }

    /**
     * Sends the signed-in account id and the scanned card code as JSON. The reply is read on the
     * head object, not a top-level success flag.
     */
    public final void redeemCard(String cardnum) {
        ExchangeAiCourseEntity body = new ExchangeAiCourseEntity();
        body.setUserId(DataInfoUtils.getInstance().getAccountId());
        body.setCardNum(cardnum);


        // Success is head.status 200; other statuses are turned into a message by getErrorMessage.
        // A reply that cannot be read shows the CheckInternet message.
        CHOkHttpHelper.getInstance().postJson(CHOkHttpHelper.BASE_URL + "/mat/api/v1/ai_card_activate/", body.getJson().toString(), new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                showDialog(ResUtils.getString(R.string.CheckInternet));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject head = json.getJSONObject("head");
                    if (head.getInt("status") == 200) {
                        // On success the lessons are reloaded, the dialog is shown, and the
                        // knowledge plugin is told to refresh, in that order.
                        ControlManager.getInstance().loadLessons(null);
                        showDialog(ResUtils.getString(R.string.Redemption_Succeed));
                        EasylearnAppKnowledgePlugin.notifyKnowledgeRefresh(null);
                    } else {
                        // The numeric status is handed to getErrorMessage, which picks the text
                        // shown.
                        showDialog(CHOkHttpHelper.getInstance().getErrorMessage(getContext(), head.getInt("status")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDialog(ResUtils.getString(R.string.CheckInternet));
                }
            }
        });
    }

    /**
     * Activates a hardware product by form post carrying the access token, the account id and the
     * 20-digit code. Unlike redeemCard, the reply uses a boolean success field and an errcode.
     */
    private void activateProduct(String cardnum) {
        HashMap<String, String> bodys = new HashMap<>();
        bodys.put("accesstoken", CHOkHttpHelper.accessToken);
        bodys.put("AccountId", Global.getDataInfoValue());
        bodys.put("ProductUniqueId", cardnum);

        CHOkHttpHelper.getInstance().postForm(CHOkHttpHelper.activateProductUrl, bodys, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                showDialog(ResUtils.getString(R.string.CheckInternet));
            }


            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        // Products are refreshed with the current activity from
                        // AppActivityManager, then the hardware plugin is notified.
                        ControlManager.getInstance().refreshProducts(AppActivityManager.getInstance().getActivity(), null);
                        showDialog(ResUtils.getString(R.string.Active_Success));
                        EasylearnAppHardWarePlugin.notifyHardWareRefresh(null);

                    } else {
                        showDialog(CHOkHttpHelper.getInstance().getErrorMessage(getContext(), json.getInt("errcode")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not JSON or lacks success or errcode ends here and shows the
                    // CheckInternet message.
                    showDialog(ResUtils.getString(R.string.CheckInternet));
                }
            }
        });
    }

    /**
     * Same as BaseActivity.applyStatusBarLayout: sizes the target to the status bar height and
     * makes it visible.
     */
    public void applyStatusBarLayout(View target) {
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight());
        target.setLayoutParams(lp);
        target.setVisibility(View.VISIBLE);
    }



}
