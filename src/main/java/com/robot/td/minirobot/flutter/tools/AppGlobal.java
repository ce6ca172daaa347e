/*
 * Carries out native Android actions that the Flutter pages ask for, on the front activity that
 * AppActivityManager reports. openProductMenu finds the kit branch among the application's loaded
 * product branches, saves the choice through SpUtils and opens the menu screen. scanQrCode starts
 * the scanner, and the host activity must pass its activity-result values to handleScanResult.
 * handleScanResult sorts the scanned text by pattern and sends it to one of two server calls. Each
 * call shows its outcome in a dialog on the front activity and, on success, reloads lessons or
 * products and tells the matching Flutter plugin to refresh.
 */
package com.robot.td.minirobot.flutter.tools;

import android.app.Activity;
import android.content.Intent;

import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.flutter.channel.EasylearnAppHardWarePlugin;
import com.robot.td.minirobot.flutter.channel.EasylearnAppKnowledgePlugin;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.model.entity.ExchangeAiCourseEntity;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Native actions the Flutter pages ask for: open a kit's menu, scan a code, redeem a scanned code.
 */
public class AppGlobal {

    /**
     * Opens the main menu for the product spec in param (ProductBranchParentId = branch,
     * ProductBranchId, GpMode), storing it as the chosen kit as the package page does.
     */
    public static void openProductMenu(Map param) {
        // model stays null unless a branch's code equals the text form of ProductBranchParentId; a
        // missing key becomes the text "null".
        ModelBean model = null;
        for (ModelBean mb : MyApplication.getInstance().productBranches) {
            if (mb.getCode().equals(String.valueOf(param.get("ProductBranchParentId")))) {
                model = mb;
                break;
            }
        }
        Activity activity = AppActivityManager.getInstance().getActivity();
        // Nothing is saved or opened without both a matching branch and a front activity, so an
        // unknown branch is ignored without notice.
        if (model == null || activity == null) {
            return;
        }
        SpUtils.putString("AppKitType", model.getCode());
        // The branch id is saved under the kit's own code as key, so each kit keeps its own chosen
        // branch.
        SpUtils.putString(model.getCode(), String.valueOf(param.get("ProductBranchId")));
        SpUtils.putBoolean("IsSupportControl", model.isSupportControl());
        Object gpMode = param.get("GpMode");
        // Any Number is accepted, and a missing or non-numeric GpMode saves 0; for example, 2.0
        // saves 2.
        SpUtils.putInt("Scratch_Type", gpMode instanceof Number ? ((Number) gpMode).intValue() : 0);
        SpUtils.putString("BackgroundUrl", model.getLabel());
        Intent intent = new Intent(activity, CHAllMenuActivity.class);
        intent.putExtra("EXTRA_PACKAGE_FORM_VERTICAL", true);
        activity.startActivity(intent);
    }

    /** Opens the QR scanner; the front activity gets its result. */
    public static void scanQrCode() {
        Activity activity = AppActivityManager.getInstance().getActivity();
        // The scanner's resultCode constant is used as the request code, and handleScanResult
        // checks that constant against both codes.
        activity.startActivityForResult(new Intent(activity, CHQRCodeScanActivity.class), CHQRCodeScanActivity.resultCode);
    }

    /**
     * Takes the scanner's result on host (the activity that started it): redeems a course card, activates a kit code,
     * or explains; false when the result is not the scanner's.
     */
    public static boolean handleScanResult(Activity host, int requestCode, int resultCode, Intent data) {
        // A cancelled scan or another screen's result returns false, so the host can handle it.
        if (requestCode != CHQRCodeScanActivity.resultCode || resultCode != CHQRCodeScanActivity.resultCode || data == null) {
            return false;
        }
        String str = data.getStringExtra("QR_CODE");
        // The text must match exactly, for example "CC" plus 18 digits, "|" and 8 digits, as in
        // CC123456789012345678|12345678.
        if (str.matches("^CC\\d{18}\\|\\d{8}$")) {
            handleScannedCode(str);
        } else if (str.matches("^AIC[A-Z0-9]{16}$")) {
            handleScannedCode(str);
        } else if (str.matches("^\\d{20}$")) {
            handleNumericCode(str);
        } else if (str.trim().startsWith("https://appLJWVNOHh4253.h5.xiaoeknow.com/giftcode/")) {
            handleScannedCode(str.trim());
        } else {
            // Unrecognised text shows its message on host, not on the front activity, and still
            // counts as handled.
            DialogUtils.showTitleDialog(host, ResUtils.getString(R.string.Go_To_Wechat));
        }
        return true;
    }

    public static void showDialog(String text) {
        DialogUtils.showTitleDialog(AppActivityManager.getInstance().getActivity(), text);
    }

    /** Redeems a course card ("CC…|…", "AIC…" or a gift-code link) for the logged-in account. */
    public static void handleScannedCode(String code) {
        ExchangeAiCourseEntity body = new ExchangeAiCourseEntity();
        // The whole scanned text, including any "|" part, is sent as the card number for the
        // account held by DataInfoUtils.
        body.setUserId(DataInfoUtils.getInstance().getAccountId());
        body.setCardNum(code);
        CHOkHttpHelper.getInstance().postJson(CHOkHttpHelper.BASE_URL + "/mat/api/v1/ai_card_activate/", body.getJson().toString(), new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                showDialog(ResUtils.getString(R.string.CheckInternet));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Success is read from head.status in the JSON reply, where 200 means the card
                    // was redeemed.
                    JSONObject head = new JSONObject(response).getJSONObject("head");
                    if (head.getInt("status") == 200) {
                        // Lessons reload before the dialog appears, and the Flutter knowledge
                        // pages refresh to show the new course.
                        ControlManager.getInstance().loadLessons(null);
                        showDialog(ResUtils.getString(R.string.Redemption_Succeed));
                        EasylearnAppKnowledgePlugin.notifyKnowledgeRefresh(null);
                    } else {
                        // Any other status is turned into a readable message by getErrorMessage.
                        showDialog(CHOkHttpHelper.getInstance().getErrorMessage(AppActivityManager.getInstance().getActivity(), head.getInt("status")));
                    }
                } catch (Exception e) {
                    // A reply that is not JSON or lacks head.status shows the same network message
                    // as a failed request.
                    e.printStackTrace();
                    showDialog(ResUtils.getString(R.string.CheckInternet));
                }
            }
        });
    }

    /** Activates the kit of a 20-digit product code for the logged-in account. */
    public static void handleNumericCode(String code) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike card redemption, this request is a form carrying the access token and the account
        // value from Global.
        params.put("accesstoken", CHOkHttpHelper.accessToken);
        params.put("AccountId", Global.getDataInfoValue());
        params.put("ProductUniqueId", code);
        CHOkHttpHelper.getInstance().postForm(CHOkHttpHelper.activateProductUrl, params, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                showDialog(ResUtils.getString(R.string.CheckInternet));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // This endpoint reports success as a boolean and reports a failure through
                    // errcode.
                    if (json.getBoolean("success")) {
                        // Products are refreshed for the front activity, then the Flutter hardware
                        // pages are told to refresh.
                        ControlManager.getInstance().refreshProducts(AppActivityManager.getInstance().getActivity(), null);
                        showDialog(ResUtils.getString(R.string.Active_Success));
                        EasylearnAppHardWarePlugin.notifyHardWareRefresh(null);
                    } else {
                        showDialog(CHOkHttpHelper.getInstance().getErrorMessage(AppActivityManager.getInstance().getActivity(), json.getInt("errcode")));
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed falls back to the network message, as card
                    // redemption does.
                    e.printStackTrace();
                    showDialog(ResUtils.getString(R.string.CheckInternet));
                }
            }
        });
    }
}
