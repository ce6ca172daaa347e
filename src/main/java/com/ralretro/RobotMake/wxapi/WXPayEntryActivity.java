/*
 * Receives the result of a WeChat Pay request and turns it into a toast and a closed screen.
 * onCreate and onNewIntent hand the incoming intent to an IWXAPI, which calls back onResp. For a
 * pay response with error code 0, the app asks its own server for the trade state with a form
 * POST. Only a trade_state of SUCCESS counts as paid, and that case also sends a PAY_SUCCEED
 * broadcast. Any other error code fails at once without contacting the server.
 */
package com.ralretro.RobotMake.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralretro.makerzoid.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id passed to the WeChat API depends on Global.getAppType(): types 3 and 5 each
        // have their own, and every other type uses the default one.
        if (Global.getAppType() == 3) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_TYPE3");
        } else if (Global.getAppType() == 5) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_TYPE5");
        } else {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_DEFAULT");
        }
        // Dispatches the launching intent to onReq or onResp, so api must be created before this
        // call.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest result when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; other response types leave the activity open with no
        // message.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Code 0 is the SDK's success code, but the server query below decides the final
            // result.
            if (resp.errCode == 0) {
                HashMap<String, String> commonParams = new HashMap<>();
                commonParams.put("accesstoken", CHOkHttpHelper.accessToken);
                commonParams.put("AppNick", "jiqirendashi");
                commonParams.put("trade_no", MyApplication.getInstance().currentDevice);
                CHOkHttpHelper.getInstance().postForm(CHOkHttpHelper.tradeQueryUrl, commonParams, new CHBaseCallback() {

                    @Override
                    public void onFailure(IOException ex) {
                        notifyPayResult(WXPayEntryActivity.this, R.string.PayFailed);

                    }
                    @Override
                    public void onSuccess(String s) {
                        try {
                            LogUtils.info("=====成功了"+s);
                            JSONObject jsonObject = new JSONObject(s);
                            // entity is read as a string and parsed a second time to reach
                            // trade_state.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("entity"));
                            if (jsonObject1.getString("trade_state").equals("SUCCESS")){ //付款成功

                                notifyPayResult(WXPayEntryActivity.this, R.string.PaySucceed);


                                Intent mIntent = new Intent();
                                mIntent.setAction("PAY_SUCCEED");
                                sendBroadcast(mIntent);
                            }
                            else {
                                notifyPayResult(WXPayEntryActivity.this, R.string.PayFailed);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }else {
                showResultAndFinish(R.string.PayFailed);
            }

        }
    }

    /**
     * Static bridge so the anonymous server callback can show the result on the given activity.
     */
    public static void notifyPayResult(WXPayEntryActivity activity,int resId){
        activity.showResultAndFinish(resId);
    }
    /**
     * Shows the message, then closes this activity.
     */
    private void showResultAndFinish(int resId) {
        Utils.showToast(resId);
        finish();
    }
}
