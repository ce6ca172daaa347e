/*
 * Presents one purchasable video item described by the host activity's OrderInfo JSON extra, and
 * lets the user obtain it by WeChat payment, by typing a coupon code and password, or by scanning
 * a QR code that holds both. Payment is a chain of asynchronous steps: a check that the WeChat
 * client is installed, a post to the video-material endpoint, then startWeChatPay, which creates
 * an order and passes the server's signed pay request to the WeChat SDK. Both coupon paths end in
 * redeemCoupon, which broadcasts a PAY_SUCCEED action when the server accepts the code. orderInfo
 * is parsed in initView and read again by the pay click, and the exchange dialog with its two
 * inputs is built once and reused.
 */
package com.robot.td.minirobot.ui.fragment.tutorial;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CHBuyVideoFragment extends BaseFragment {


    @BindView(R.id.videoImageView)
    SimpleDraweeView _videoImageView;
    @BindView(R.id.infoMsg)
    TextView _infoMsg;
    @BindView(R.id.payBtn)
    TextView _payBtn;
    @BindView(R.id.codeBtn)
    TextView _codeBtn;
    @BindView(R.id.qrCodeBtn)
    ImageView _qrCodeBtn;

    /**
     * Parsed from the OrderInfo extra in initView and read again for InvCode when paying; it stays
     * null if constructing it throws.
     */
    public JSONObject orderInfo;
    /**
     * Built on the first showExchangeDialog call and reused for every later one, so text typed
     * earlier stays in the inputs.
     */
    public AlertDialog exchangeDialog;
    /**
     * Card number and password fields inside exchangeDialog's view, set at the same time as the
     * dialog.
     */
    public EditText cardNumInput;
    public EditText passwordInput;


    /**
     * A missing key or malformed JSON jumps to the catch, so every view after the failing read
     * keeps its layout default.
     */
    @Override
    public void initView() {
        super.initView();

        try {
            this.orderInfo = new JSONObject(activity.getIntent().getStringExtra("OrderInfo"));
            _videoImageView.setImageURI(this.orderInfo.getString("UrlPic"));

            String a = this.orderInfo.getString("InvName");
            // With InvName "Kit" and InvSpec "Blue" the text is "Kit\n\nBlue", and the span below
            // covers indexes 3 to 9: the blank line and the spec.
            String b = a  + "\n" + "\n" + this.orderInfo.getString("InvSpec");
            SpannableString spanString = new SpannableString(b);
            //设置字体大小为原体积的 0.8 倍
            RelativeSizeSpan span = new RelativeSizeSpan(0.8f);
            //利用setSpan方法对InvName之后的字体大小进行改变
            spanString.setSpan(span, a.length(), spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            _infoMsg.setText(spanString);


            // nprice0 is read as a count of hundredths: "1990" gives 19.90, shown as the Pay
            // string followed by ":  ¥19.90".
            float price = Float.parseFloat(this.orderInfo.getString("nprice0"));
            String str = String.format("%.2f",price/100.0f);
            String t = ResUtils.getString(R.string.Pay) + ":  ¥"+str;
            _payBtn.setText(t);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Wires the three ways to get the item: the code dialog, the QR scan and WeChat payment.
     */
    @Override
    public void initEvent() {
        super.initEvent();

        _codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExchangeDialog();
            }
        });

        _qrCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera access is asked for at run time; the scanner starts only when it is
                // granted, otherwise a no-permission toast shows.
                XXPermissions.with(activity)
                        .permission(Manifest.permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> granted, boolean all) {

                                // all is false when only part of the requested set was granted;
                                // here the camera is the only permission requested.
                                if (all) {
                                    Intent intent = new Intent(activity, CHQRCodeScanActivity.class);
                                    // The same request code is matched in onActivityResult, which
                                    // reads the scanned text.
                                    startActivityForResult(intent,CHQRCodeScanActivity.resultCode);
                                } else {
                                    Utils.showToast(R.string.no_permission);
                                }
                            }

                            @Override
                            public void onDenied(List<String> denied, boolean quick) {
                                Utils.showToast(R.string.no_permission);
                            }
                        });

            }
        });



        this._payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // Installation is checked asynchronously; when WeChat is missing the method stops
                // before any network call.
                wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean value) {
                        if(value == false) {
                            showFailure(ResUtils.getString(R.string.WeChatNoInstall));
                            return;
                        }
                        try {

                            HashMap<String,String> parms = new HashMap<>();
                            parms.put("accesstoken", CHOkHttpHelper.accessToken);
                            // The tariff id comes from the host intent's TariffId extra, and the
                            // item code comes from orderInfo with surrounding spaces trimmed.
                            parms.put("tariffid", activity.getIntent().getStringExtra("TariffId"));
                            parms.put("invcode",orderInfo.getString("InvCode").trim());
                            CHOkHttpHelper.getInstance().post(CHOkHttpHelper.URL_VIDEO_MATERIAL, parms, new CHBaseCallback() {
                                @Override
                                public void onFailure(IOException e) {
                                    // A network failure is reported through showFailure with no
                                    // message text.
                                    showFailure(null);

                                }

                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        LogUtils.info("------" + response);
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Only a true success flag continues, and nothing further
                                        // happens otherwise; the entity field is itself a JSON
                                        // string and is parsed again before startWeChatPay.
                                        if(jsonObject.getBoolean("success") == true) {
                                            startWeChatPay(new JSONObject(jsonObject.getString("entity")));
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        } catch (JSONException e) {
                            // Reached when InvCode is absent from orderInfo; the request is then
                            // never sent.
                            e.printStackTrace();
                        }
                    }
                });



            }
        });
    }


    /**
     * The bound views are styled only after bindLayout has run, and the QR scan button is hidden
     * unless the app language is Chinese.
     */
    @Override
    public void initLayout() {
        super.initLayout();
        this.bindLayout(R.layout.ch_fragment_order_details);

        _codeBtn.setTextColor(ResUtils.getColor(R.color.EducationBotColor));
        _payBtn.setBackgroundResource(R.drawable.ch_btn_edu_bg);
        if(Global.isChineseLanguage() == false) {
            _qrCodeBtn.setVisibility(View.GONE);
        }

    }


    /**
     * Posts the code and password together with the access token and account id, sending null
     * inputs as empty strings. A network failure asks the user to check the connection, a rejected
     * code shows the server's errcode mapped to a message, and an accepted one shows a success
     * toast and sends the broadcast.
     */
    public final void redeemCoupon(String couponCode,String couponPassword) {

        HashMap<String,String> parms = new HashMap<>();
        parms.put("accesstoken", CHOkHttpHelper.accessToken);
        parms.put("AccountId",Global.getDataInfoValue());
        parms.put("CouponCode",couponCode != null ? couponCode : "");
        parms.put("CouponPassword",couponPassword != null ? couponPassword : "");
        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.URL_REDEEM_COUPON, parms, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                Utils.showToast(R.string.CheckInternet);

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getBoolean("success")) {
                        Utils.showToast(R.string.Redemption_Succeed);
                        Intent intent = new Intent();
                        intent.setAction("PAY_SUCCEED");
                        activity.sendBroadcast(intent);

                    }
                    else {
                       Utils.showToast(CHOkHttpHelper.getInstance().getErrorMessage(activity,jsonObject.getInt("errcode")));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Creates the dialog on first use, shows it, and then replaces the confirm button's listener
     * on every call.
     */
    public final void showExchangeDialog() {

        if (exchangeDialog == null) {
            View exchangeCode = activity.getLayoutInflater().inflate(R.layout.ch_exchange_code,null);
            this.cardNumInput = exchangeCode.findViewById(R.id.cardNum);
            this.passwordInput = exchangeCode.findViewById(R.id.password);
            // setCancelable(false) means only the buttons close the dialog; the cancel button's
            // null listener simply dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.ExchangeCode)
                    .setView(exchangeCode)
                    .setPositiveButton(R.string.confirm, null)
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false);
            exchangeDialog = builder.create();

        }

        this.exchangeDialog.show();

        // The positive button can be fetched only after show. Setting a listener on it directly
        // replaces the dialog's own handler, so the listener dismisses the dialog itself after
        // starting the redemption.
        Button confirmButton = exchangeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                redeemCoupon(cardNumInput.getText().toString(),passwordInput.getText().toString());
                exchangeDialog.dismiss();

            }
        });



    }

    /**
     * Builds a one-line order for the material bundle returned by the video-material call and
     * posts it to the order endpoint. On success it registers the WeChat app id chosen by app
     * type, stores the trade number, copies the server's PayRequest fields into a PayReq and hands
     * it to the WeChat client. Any JSON read that fails is printed, and the flow stops there.
     */
    public final void startWeChatPay(JSONObject entity) {
        try {
            JSONObject parms = new JSONObject();
            parms.put("InvCode", entity.getString("MaterialBundleCode"));
            parms.put("Qty",1);
            // Quantity is fixed at 1, and the unit price is the entity's integer Price as text;
            // for example, 1990 becomes "1990".
            parms.put("UnitPrice",""+entity.getInt("Price"));

            HashMap<String, String> pp = new HashMap<>();
            pp.put("accesstoken", CHOkHttpHelper.accessToken);
            pp.put("AccountId", Global.getDataInfoValue());

            // App type 3 selects a different AppNick from every other type.
            if(Global.getAppType() == 3) {
                pp.put("AppNick","jiqirendengjikaoshi");
            }
            else {
                pp.put("AppNick","jiqirendashi");
            }

            pp.put("order_title", entity.getString("MaterialName"));
            // order_detail is a JSON array string holding the single line built above.
            pp.put("order_detail", new JSONArray().put(parms).toString());

            CHOkHttpHelper.getInstance().post(CHOkHttpHelper.URL_CREATE_ORDER, pp, new CHBaseCallback() {
                @Override
                public void onFailure(IOException e) {
                    showFailure(null);
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.getBoolean("success")) {

                            IWXAPI api = WXAPIFactory.createWXAPI(activity,null);
                            // The app id must be registered before sendReq; app types 3 and 5 each
                            // get their own id, and every other type shares a third.
                            if(Global.getAppType() == 3) {
                                api.registerApp("WECHAT_APP_ID_1");
                            }
                            else if(Global.getAppType() == 5) {
                                api.registerApp("WECHAT_APP_ID_2");
                            }
                            else {
                                api.registerApp("WECHAT_APP_ID_3");
                            }


                            JSONObject entity_inner = new JSONObject(jsonObject.getString("entity"));
                            // The trade number is kept on the application object, replacing
                            // whatever currentDevice held before.
                            MyApplication.getInstance().currentDevice = entity_inner.getString("TradeNo");

                            JSONObject payRequest = new JSONObject(entity_inner.getString("PayRequest"));

                            PayReq req = new PayReq();
                            // Each PayReq field is copied verbatim from the server's PayRequest,
                            // including the signature; a missing key throws, and then no request
                            // is sent.
                            req.appId = payRequest.getString("appid");
                            req.partnerId = payRequest.getString("partnerid");
                            req.prepayId = payRequest.getString("prepayid");
                            req.packageValue = payRequest.getString("package");
                            req.nonceStr = payRequest.getString("noncestr");
                            req.timeStamp = payRequest.getString("timestamp");
                            req.sign = payRequest.getString("sign");

                            api.sendReq(req);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles only the scanner's request code with non-null data. The scanned text must be the
     * code and the password joined by a single "|", which the regex escapes because | means
     * alternation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CHQRCodeScanActivity.resultCode && data != null) {
            String p = data.getStringExtra("QR_CODE");
            String[] pp = p.split("\\|");
            // "AB12|9876" splits into two parts and is redeemed. "AB12", "A|B|C" and "AB12|"
            // (split drops the trailing empty part) all fall to the error toast for code 11605.
            if(pp.length == 2) {
                redeemCoupon(pp[0],pp[1]);
            }
            else {
                Utils.showToast(CHOkHttpHelper.getInstance().getErrorMessage( activity,11605));
            }
        }
    }
}
