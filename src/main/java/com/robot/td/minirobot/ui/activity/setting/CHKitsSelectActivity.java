/*
 * Lets the user pick a robot kit from a horizontal list built from the application's product
 * branches and their specifications, and unlock locked kits with a typed code or a scanned QR
 * code. Scanning, activating and selecting all require login; when there is none, login is started
 * for result, and activated kits are fetched again on return. A successful fetch rewrites
 * MyApplication.extraList, which refreshKitList and selectKit check to decide which kits are
 * unlocked. Picking an unlocked kit saves its settings to preferences, may upload gender and age
 * once, and then opens the main menu in a new task.
 */
package com.robot.td.minirobot.ui.activity.setting;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.adapter.CHSecondKitsAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.ui.activity.account.CHLoginActivity;
import com.robot.td.minirobot.ui.activity.bg.CHBGActivity;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.ui.view.CHShowVideoTipsDialog;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.RVItemDecoration;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CHKitsSelectActivity extends CHBGActivity {





    @BindView(R.id.kitsRecyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Items are read back by click position in initEvent and cast to ModelBean there.
     */
    public ArrayList kitsList = new ArrayList<>();
    public CHSecondKitsAdapter kitsAdapter;

    @BindView(R.id.activeEditText)
    public EditText mActiveEditText;


    @BindView(R.id.scanBtn)
    public SimpleDraweeView mScanBtn;

    @BindView(R.id.handImage)
    public ImageView mHandImage;

    /**
     * Kept so onDestroy can cancel the endlessly repeating animator.
     */
    public ValueAnimator scanAnimator;

    public CHKitsSelectActivity() {
        super(R.layout.ch_activity_kits_select);
    }

    @Override
    public void initData() {
        super.initData();
        // Item size is 40% of the screen's short side; for example, a 1080-pixel short side gives
        // (int) 432.0 = 432.
        kitsAdapter = new CHSecondKitsAdapter(this, kitsList, R.layout.ch_showmodel_itemview, (int) (Global.getRealShortSide() * 0.4));
        mRecyclerView.setAdapter(kitsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CHKitsSelectActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // The last two spacing values are 1% of the long side each; for example, a 1920-pixel long
        // side gives (int) 19.2 = 19.
        mRecyclerView.addItemDecoration(new RVItemDecoration(0, 0, (int) (Global.getRealLongSide() * 0.01), (int) (Global.getRealLongSide() * 0.01)));
        // Built at once from cached application data; the unlocked order depends on extraList,
        // which fetchActivatedKits may refresh later.
        refreshKitList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        kitsAdapter.setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View v, int Position) {
                super.OnClick(v, Position);
                ModelBean bean = (ModelBean) kitsList.get(Position);
                selectKit(bean, false);
            }
        });
        mScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQrScan();
            }
        });

        findViewById(R.id.activeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login, checkLoggedIn has already started the login screen, and the typed
                // code is not sent.
                if (checkLoggedIn()) {
                    activateKit(CHKitsSelectActivity.this.mActiveEditText.getText().toString());
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // With an account, activated kits are fetched now; without one, login starts here and
        // onActivityResult does the fetch on return.
        if (checkLoggedIn()) {
            fetchActivatedKits();
        }
        if (SpUtils.getBooleanOrDefault("CHANGE_LANG_TIP",false)){
            DialogUtils.showResDialog(this,R.string.CHANGE_LANG_TIP);
        }
        SpUtils.putBoolean("CHANGE_LANG_TIP",false);
        // Started on every initView, and the animator reference is replaced each time.
        startHandAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Scanner results arrive under CHQRCodeScanActivity.resultCode, which is used as the
        // request code; the QR_CODE text is sent as an activation code.
        if (requestCode == CHQRCodeScanActivity.resultCode && data != null) {
            activateKit(data.getStringExtra("QR_CODE"));
        }
        else if (requestCode == CHLoginActivity.timeoutMillis) {
            // Login was started with CHLoginActivity.timeoutMillis as its request code; the fetch
            // runs whatever the result code is.
            fetchActivatedKits();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanAnimator != null){
            scanAnimator.cancel();
            scanAnimator = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        messageView.setVisibility(View.GONE);
        if (getIntent() != null && getIntent().getBooleanExtra("IsHideBack", false))
            backView.setVisibility(View.INVISIBLE);

    }

    //点击扫码
    public final void startQrScan() {
        if (!checkLoggedIn()) {
            return;
        }

        // The video tips dialog comes first, and the camera permission request and the scanner
        // start only after the dialog reports close.
        CHShowVideoTipsDialog.show(this, new CHShowVideoTipsDialog.CallBack() {
            @Override
            public void onClose() {
                XXPermissions.with(CHKitsSelectActivity.this).permission(Manifest.permission.CAMERA)
                        .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List list, boolean istrue) {
                        // The flag tells whether every requested permission was granted; since
                        // only CAMERA is requested, false leads to the no-permission toast.
                        if (istrue) {
                            Intent intent1 = new Intent(CHKitsSelectActivity.this, CHQRCodeScanActivity.class);
                            // The request code is CHQRCodeScanActivity.resultCode, which
                            // onActivityResult matches to read the scanned code.
                            CHKitsSelectActivity.this.startActivityForResult(intent1, CHQRCodeScanActivity.resultCode);
                        } else {
                            Utils.showToast(R.string.no_permission);
                        }
                    }

                    @Override
                    public void onDenied(List list, boolean istrue) {
                        Utils.showToast(R.string.no_permission);
                    }
                });
            }
        });
    }

    public final boolean checkLoggedIn() {
        // Returns true when account info is stored; otherwise it starts login for result and
        // returns false, and each caller then stops.
        if (!Global.hasDataInfoValue()) {
            Intent loginIntent = new Intent(CHKitsSelectActivity.this, CHLoginActivity.class);
            startActivityForResult(loginIntent, CHLoginActivity.timeoutMillis);
            return false;
        }
        return true;
    }

    public final void activateKit(String code) {
        // A null or empty code, such as an empty text field, is dropped before any request is
        // made.
        if (code == null || code.length() == 0) {
            return;
        }

        HashMap<String,String> params =new HashMap<>();
        // Sends the access token, the stored account id and the code as ProductUniqueId.
        params.put("accesstoken",CHOkHttpHelper.accessToken);
        params.put("AccountId",Global.getDataInfoValue());
        params.put("ProductUniqueId",code);

        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.activateUrl,params,new CHBaseCallback(){

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // On success a message is shown and activated kits are fetched again; that
                    // fetch rebuilds the list, so the newly unlocked kit moves to the front.
                    if (resultObject.getBoolean("success"))
                    {
                        showFailure(ResUtils.getString(R.string.Active_Success));
                        fetchActivatedKitsFromUi(CHKitsSelectActivity.this);
                    }
                    else {
                        // A server-reported failure turns errcode into text through the HTTP
                        // helper.
                        showFailure(CHOkHttpHelper.getInstance().getErrorMessage(CHKitsSelectActivity.this, resultObject.getInt("errcode")));
                    }
                }catch (Exception e){
                    // A parse error, such as a missing success or errcode key, is only logged, and
                    // no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure passes null to showFailure.
                showFailure(null);
            }
        });
    }

    @Override
    public void appQuickEntry() {
        super.appQuickEntry();
        // AppPath holds comma-separated values whose second element is matched against kit codes;
        // for example, "x,K1" selects the kit with code K1.
        String modelInfo = SpUtils.getString("AppPath");
        if (modelInfo != null && modelInfo.length() > 0)
        {
            String[] modelArray = modelInfo.split(",");
            for (Object o:kitsAdapter.getData())
            {
                ModelBean bean = (ModelBean) o;
                if(bean.getCode().equals(modelArray[1]))
                {
                    // Quick entry passes true, so a locked kit shows a toast and clears AppPath
                    // instead of opening the scanner.
                    selectKit(bean,true);
                    return;
                }
            }
            // With no matching kit, AppPath is removed so the quick entry is not tried again.
            Utils.showToast(R.string.No_Such_Kit);
            SpUtils.removePreference("AppPath");
        }
    }

    public final void fetchActivatedKits() {
        HashMap<String,String> params =new HashMap<>();
        params.put("accesstoken",CHOkHttpHelper.accessToken);
        // The account id is appended to the URL, and only the access token goes as a parameter.
        CHOkHttpHelper.getInstance().get(CHOkHttpHelper.activatedKitsUrl + Global.getDataInfoValue(), params,new CHBaseCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    if (resultObject.getBoolean("success"))
                    {
                        // entity holds a JSON array as a string, so it is parsed separately; each
                        // element adds its ProductSpecificationId.
                        JSONArray dataArray = new JSONArray(resultObject.getString("entity"));
                        // Cleared before the refill, so extraList matches the latest successful
                        // response.
                        MyApplication.getInstance().extraList.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject modelBean = dataArray.getJSONObject(i);
                            MyApplication.getInstance().extraList.add(modelBean.getString("ProductSpecificationId"));
                        }
                        // Rebuilds the list so newly activated kits move ahead of locked ones.
                        refreshKitListFromUi(CHKitsSelectActivity.this);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                showFailure(null);
            }
        });
    }

    public final void startHandAnimation() {

        // Each cycle sweeps 0 to 360 over 2000 ms at constant speed and then repeats forever.
        scanAnimator = ValueAnimator.ofFloat(0, 360);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float scale = 0;
                FloatEvaluator evaluator = new FloatEvaluator();
                // First half: the hand is fully visible and slides right from just left of the
                // button by up to a quarter of its width ((w/2)/360*180 = w/4), while the button
                // shrinks from 1 toward 0.9 (0.95 at value 90).
                if (value < 180)
                {
                    mHandImage.setAlpha(1.0f);
                    mHandImage.setX((mScanBtn.getX() - mHandImage.getWidth()) + ((mScanBtn.getWidth()/2.0f)/360)*value);
                    scale = evaluator.evaluate(value/180, 1, 0.9);
                }
                else {
                    // Second half: the hand fades from 1 to 0 (alpha 0.5 at value 270) and stays
                    // where it is, while the button grows back from 0.9 to 1.
                    mHandImage.setAlpha(1.0f - ((value - 180))*(1.0f/180));
                    scale = evaluator.evaluate(value/180 - 1, 0.9, 1);
                }
                mScanBtn.setScaleX(scale);
                mScanBtn.setScaleY(scale);
            }
        });
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setDuration(2000);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.start();
    }

    public final void refreshKitList() {

        try {
            ArrayList temp = new ArrayList<>();
            MyApplication application = MyApplication.getInstance();
            boolean hasLoggedIn = Global.hasDataInfoValue();
            // Specification list i belongs to product branch i, so both lists use the same index;
            // each kit takes its branch's code as subtitle, along with the control flag and
            // background URL.
            for (int i = 0; i < application.specificationLists.size(); i++) {
                ModelBean branchBean = application.productBranches.get(i);
                for (ModelBean modelBean : application.specificationLists.get(i)) {
                    modelBean.setSubtitle(branchBean.getCode());
                    modelBean.setSupportControl(branchBean.getExtra().getBoolean("IsSupportControl"));
                    modelBean.setLabel(branchBean.getExtra().getString("BackgroundUrl"));
                    boolean needActive = modelBean.getExtra().getBoolean("ActivationRequired");
                    // Unlocked kits go to index 0 and locked ones are appended, so unlocked kits
                    // come first in reverse order; for example, unlocked A then B gives B, A, and
                    // then the locked kits.
                    if (!needActive || (hasLoggedIn && application.extraList.contains(modelBean.getCode()))) {
                        temp.add(0, modelBean);
                    } else {
                        temp.add(modelBean);
                    }
                }
            }
            kitsAdapter.replaceData(temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void selectKit(ModelBean bean, boolean fromQucikEntry) {
        try {
            if (!checkLoggedIn()) {
                return;
            }

            // The same unlock rule as refreshKitList; login has already been required above.
            if (!bean.getExtra().getBoolean("ActivationRequired") || MyApplication.getInstance().extraList.contains(bean.getCode())) {
                // Stores the branch code as AppKitType, the kit code under a key named by that
                // branch code, the control support, GpMode as Scratch_Type, and the background
                // URL.
                SpUtils.putString("AppKitType", bean.getSubtitle());
                SpUtils.putString(bean.getSubtitle(), bean.getCode());
                SpUtils.putBoolean("IsSupportControl", bean.isSupportControl());
                SpUtils.putInt("Scratch_Type", bean.getExtra().getInt("GpMode"));
                SpUtils.putString("BackgroundUrl", bean.getLabel());
                reportKitSelection(bean.getName());
            } else {
                // A locked kit tapped in the list opens the scanner so it can be activated.
                if (!fromQucikEntry) {
                    startQrScan();
                }
                else {
                    Utils.showToast(R.string.No_Active);
                    SpUtils.removePreference("AppPath");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportKitSelection(String kitName) {
        Intent intent = getIntent();
        // Gender and age are uploaded until one upload succeeds, because the flag is set only on a
        // success response; without an intent the upload is skipped.
        if (!SpUtils.getBooleanOrDefault("Is_Upload_Gender_Age",false) && intent != null)
        {
            HashMap<String,String>params =new HashMap<>();
            params.put("accesstoken", CHOkHttpHelper.accessToken);
            // Gender defaults to 1 and is sent as text; Age is null when the extra is absent.
            params.put("Gender", intent.getIntExtra("gender", 1) + "");
            params.put("Age", intent.getStringExtra("age"));
            params.put("KitName", kitName);
            CHOkHttpHelper.getInstance().post(CHOkHttpHelper.uploadGenderAgeUrl,params,new CHBaseCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        if (resultObject.getBoolean("success")) {
                            SpUtils.putBoolean("Is_Upload_Gender_Age", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The menu opens whether the upload succeeded, failed or could not be parsed.
                    openAllMenuFromUi(CHKitsSelectActivity.this);
                }

                @Override
                public void onFailure(IOException e) {
                    openAllMenuFromUi(CHKitsSelectActivity.this);
                }
            });
        }
        else {
            openAllMenuFromUi(CHKitsSelectActivity.this);
        }
    }

    public final void openAllMenu() {
        Intent intent = new Intent(CHKitsSelectActivity.this, CHAllMenuActivity.class);
        // NEW_TASK with CLEAR_TASK clears the current task, so going back does not return to this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Static forwarders to the instance methods; the network callbacks in this class call
     * fetchActivatedKitsFromUi, refreshKitListFromUi and openAllMenuFromUi.
     */
    public static void onScanButtonClicked(CHKitsSelectActivity activity) {
        activity.startQrScan();
    }

    public static void activateKitFromUi(CHKitsSelectActivity activity, String code) {
        activity.activateKit(code);
    }

    public static boolean isLoggedInForActivation(CHKitsSelectActivity activity) {
        return activity.checkLoggedIn();
    }

    public static void fetchActivatedKitsFromUi(CHKitsSelectActivity activity) {
        activity.fetchActivatedKits();
    }

    public static void refreshKitListFromUi(CHKitsSelectActivity activity) {
        activity.refreshKitList();
    }

    public static void openAllMenuFromUi(CHKitsSelectActivity activity) {
        activity.openAllMenu();
    }

    public static void selectKitFromUi(CHKitsSelectActivity activity, ModelBean bean, boolean fromQuickEntry) {
        activity.selectKit(bean, fromQuickEntry);
    }
}
