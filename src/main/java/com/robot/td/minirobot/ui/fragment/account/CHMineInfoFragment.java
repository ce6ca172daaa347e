/*
 * Shows the signed-in account's profile page: nickname, phone number, WeChat and QQ binding state,
 * plus buttons for changing the password and logging out. Every change (a nickname update or a
 * third-party binding) sends the access token and account id to the server and, when the reply's
 * success flag is true, calls loadAccountInfo. The same reload runs on each resume.
 * loadAccountInfo parses the nested reply and writes each row through setItemText, which also
 * enables or disables the row. nickName and mobilePhone are filled only by that reload and are
 * read later by the nickname dialog and the phone-verification launch.
 */
package com.robot.td.minirobot.ui.fragment.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.SplashActivity;
import com.robot.td.minirobot.ui.activity.account.CHPhoneVerifyActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class CHMineInfoFragment extends BaseFragment {

    /**
     * Inflated on the first nickname click and reused afterwards, so the dialog always holds this
     * single EditText.
     */
    EditText nickNameInput;
    TextView nickNameView;
    TextView phoneNumView;
    TextView wechatView;
    TextView qqView;

    FrameLayout qqFrameLayout;
    TextView editPasswordBtn;
    TextView logoutBtn;

    /**
     * Built on first use and reused; it is not cancelable, so only its two buttons close it.
     */
    AlertDialog nickNameDialog;
    /**
     * AccountName from the last successful reload; null until then, and used to prefill the
     * dialog.
     */
    String nickName;
    /**
     * MobilePhoneNo from the last successful reload, passed on as "PhoneNum"; null if no reload
     * has succeeded yet.
     */
    String mobilePhone;

    @Override
    public void initEvent() {
        super.initEvent();

        nickNameView.setOnClickListener(v -> {
            // The root of dialog_program_name is cast directly to EditText, so that layout's root
            // view must be an EditText.
            if (nickNameInput == null) {
                nickNameInput = (EditText) LayoutInflater.from(activity).inflate(R.layout.dialog_program_name, null);
                nickNameInput.setHint("");
            }
            // Reset on every open, so text left behind by a cancelled edit is not shown again.
            nickNameInput.setText(nickName);

            if (nickNameDialog == null) {
                nickNameDialog = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.EnterNickName)
                        .setView(nickNameInput)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            // With empty input, a prompt is shown and no request is sent; the
                            // dialog still closes, because AlertDialog buttons dismiss it after
                            // their listener runs.
                            if (nickNameInput.getText().length() <= 0) {
                                DialogUtils.showTitleDialog(activity, ResUtils.getString(R.string.EnterNickName));
                                return;
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.put("accesstoken", CHOkHttpHelper.accessToken);
                            map.put("AccountId", Global.getDataInfoValue());
                            map.put("AccountName", nickNameInput.getText().toString());
                            // On a true success flag, the reload replaces the row with the
                            // server's stored name. A network failure is reported through
                            // showFailure; a false flag or an unparsable reply is only logged.
                            CHOkHttpHelper.getInstance().request(CHOkHttpHelper.updateAccountNameUrl, map, new CHBaseCallback() {
                                @Override
                                public void onFailure(IOException e) {
                                    showFailure(null);
                                }

                                @Override
                                public void onSuccess(String jsonString) {
                                    try {
                                        JSONObject object = new JSONObject(jsonString);
                                        if (object.getBoolean("success")) {
                                            loadAccountInfo();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
            }
            nickNameDialog.show();
        });

        phoneNumView.setOnClickListener(v -> gotoPhoneVerify(false));
        editPasswordBtn.setOnClickListener(v -> gotoPhoneVerify(true));

        logoutBtn.setOnClickListener(v -> {
            // Global.logout runs for every robot type, before the branch decides whether to close
            // the screen or restart.
            Global.logout();
            int robotType = Global.getAppType();
            // These robot types only close the current screen; the others restart the app
            if (robotType == 4
                    || robotType == 9
                    || robotType == 2
                    || robotType == 6
                    || robotType == 7) {
                activity.finish();
            } else {
                // Clears the stored kit type and the application's extraList. It then starts
                // SplashActivity in a new task; CLEAR_TASK removes the existing activities. The
                // start request is issued before the process is killed.
                SpUtils.removePreference("AppKitType");
                MyApplication.getInstance().extraList.clear();
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        });

        wechatView.setOnClickListener(v -> authorize(Wechat.NAME));
        qqView.setOnClickListener(v -> authorize(QQ.NAME));
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Every findViewById below depends on rootView being assigned here first.
        rootView = Utils.inflate(R.layout.ch_fragment_mine_info);
        nickNameView = rootView.findViewById(R.id.nickName);
        phoneNumView = rootView.findViewById(R.id.phoneNum);
        wechatView = rootView.findViewById(R.id.wechat);
        qqView = rootView.findViewById(R.id.qq);

        qqFrameLayout = rootView.findViewById(R.id.qqFrameLayout);
        editPasswordBtn = rootView.findViewById(R.id.editPasswordBtn);
        logoutBtn = rootView.findViewById(R.id.logoutBtn);

        // The education colour and background are applied whatever the robot type.
        int color = ResUtils.getColor(R.color.EducationBotColor);
        editPasswordBtn.setTextColor(color);
        logoutBtn.setBackgroundResource(R.drawable.ch_btn_edu_bg);

        int robotType = Global.getAppType();
        // Robot type 3 hides the whole QQ row, not only its text.
        if (robotType == 3) {
            qqFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is registered before the client check so that the result of showUser reaches
     * it. If the client app is missing, an error is shown and nothing else happens. Otherwise
     * showUser(null) starts the platform flow, whose outcome arrives in onComplete, onError or
     * onCancel.
     */
    private void authorize(String platformName) {
        Platform sharePlatform = ShareSDK.getPlatform(platformName);
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                HashMap<String, String> map = new HashMap<>();
                map.put("accesstoken", CHOkHttpHelper.accessToken);
                if (platform.getName().equals(Wechat.NAME)) {
                    // For WeChat, the id sent is the "openid" entry of the user-info map returned
                    // by the platform.
                    map.put("WechatId", hashMap.get("openid").toString());
                } else {
                    // Any platform other than WeChat is treated as QQ, and its stored user id is
                    // sent under "Qq".
                    map.put("Qq", platform.getDb().getUserId());
                }
                map.put("AccountId", Global.getDataInfoValue());
                // As with the nickname, a true success flag triggers a reload so the row changes
                // to Bound and is disabled.
                CHOkHttpHelper.getInstance().request(CHOkHttpHelper.bindThirdPartyUrl, map, new CHBaseCallback() {
                    @Override
                    public void onFailure(IOException e) {
                        showFailure(null);
                    }

                    @Override
                    public void onSuccess(String jsonString) {
                        try {
                            JSONObject object = new JSONObject(jsonString);
                            if (object.getBoolean("success")) {
                                loadAccountInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showFailure(null);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Utils.showToast(R.string.AuthorizeCancel);
            }
        });
        sharePlatform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (!aBoolean) {
                    // The WeChatNoInstall text is shown for both WeChat and QQ.
                    showFailure(ResUtils.getString(R.string.WeChatNoInstall));
                } else {
                    sharePlatform.showUser(null);
                }
            }
        });
    }

    /**
     * The reply's "entity" is a JSON string holding three more JSON strings (Account,
     * AccountThirdParty, Profile), so each level is parsed separately. getString throws if a key
     * is missing; the catch below then stops the update, and rows not yet written keep their
     * previous text.
     */
    private void loadAccountInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", CHOkHttpHelper.accessToken);
        map.put("AccountId", Global.getDataInfoValue());
        CHOkHttpHelper.getInstance().request(CHOkHttpHelper.accountInfoUrl, map, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                showFailure(null);
            }

            @Override
            public void onSuccess(String jsonString) {
                try {
                    JSONObject object = new JSONObject(jsonString);
                    if (object.getBoolean("success")) {
                        String entity = object.getString("entity");
                        JSONObject entityObject = new JSONObject(entity);
                        String account = entityObject.getString("Account");
                        String thirdAccount = entityObject.getString("AccountThirdParty");
                        String profileInfo = entityObject.getString("Profile");

                        JSONObject accountJSON = new JSONObject(account);
                        JSONObject thirdAccountJson = new JSONObject(thirdAccount);
                        JSONObject profileJson = new JSONObject(profileInfo);
                        String loginName = accountJSON.getString("LoginName");
                        // An empty LoginName hides the password button; this code never makes it
                        // visible again.
                        if (loginName.length() <= 0) {
                            editPasswordBtn.setVisibility(View.GONE);
                        }
                        nickName = accountJSON.getString("AccountName");
                        setItemText(nickNameView, nickName, true);

                        mobilePhone = profileJson.getString("MobilePhoneNo");
                        setItemText(phoneNumView, mobilePhone, true);

                        String wechatId = thirdAccountJson.getString("WechatId");
                        // Bound rows are disabled so they ignore taps, and unbound rows stay
                        // tappable for binding. For example, WechatId "" gives "Unbound >" with
                        // the row enabled.
                        if (wechatId.length() > 0) {
                            setItemText(wechatView, ResUtils.getString(R.string.Bound), false);
                        } else {
                            setItemText(wechatView, ResUtils.getString(R.string.Unbound), true);
                        }

                        // The bound state is read from "QqBound", while the bind request sends the
                        // id under "Qq".
                        String qq = thirdAccountJson.getString("QqBound");
                        if (qq.length() > 0) {
                            setItemText(qqView, ResUtils.getString(R.string.Bound), false);
                        } else {
                            setItemText(qqView, ResUtils.getString(R.string.Unbound), true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends " >" and colours only that suffix. For content "Tom", the text is "Tom >" and the
     * span covers indices 3 to 5, which is the space and the arrow.
     */
    private void setItemText(TextView textView, String content, Boolean enabled) {
        SpannableString spannableString = new SpannableString(content + " >");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor(R.color.modelName));
        spannableString.setSpan(colorSpan, content.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setEnabled(enabled);
    }

    private void gotoPhoneVerify(boolean isChangePassword) {
        Intent intent = new Intent(activity, CHPhoneVerifyActivity.class);
        intent.putExtra("PhoneNum", mobilePhone);
        intent.putExtra("IsChangePassword", isChangePassword);
        // Sets the shared IsEmail preference, which CHPhoneFormatFragment reads as its mode, to
        // phone before launching.
        SpUtils.putBoolean("IsEmail", false);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes made during verification or binding
        // appear.
        loadAccountInfo();
    }
}
