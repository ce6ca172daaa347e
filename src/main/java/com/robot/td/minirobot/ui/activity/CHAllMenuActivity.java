/*
 * Serves as the main menu for the kit picked in settings. initView picks the kit's model spec,
 * then after layout builds and attaches a model list fragment, whose data-loaded callback fills
 * the bottom menu from the spec's "Types" array. Button handlers open course, tutorial,
 * quick-start, AI, kit-switching and other screens. The app type, scratch mode and the
 * "EXTRA_PACKAGE_FORM_VERTICAL" intent flag decide which buttons show and what the back and news
 * views do. A scanned QR code is turned into a stored path by a server request, which quick entry
 * then acts on. In scratch mode a USB service is started, bound and published on the application
 * object until this screen is destroyed.
 */
package com.robot.td.minirobot.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.didi.drouter.api.DRouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.bean.CHMenuBean;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.presenter.service.UsbService;
import com.robot.td.minirobot.ui.activity.ai.CHAIActivity;
import com.robot.td.minirobot.ui.activity.aivideo.CHAIVideoListActivity;
import com.robot.td.minirobot.ui.activity.bg.CHBGSlideMenuActivity;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHBlocklyPracticeActivity;
import com.robot.td.minirobot.ui.activity.setting.CHFirstExternalActivity;
import com.robot.td.minirobot.ui.activity.setting.CHKitsSelectActivity;
import com.robot.td.minirobot.ui.activity.setting.CHSettingActivity;
import com.robot.td.minirobot.ui.activity.tutorial.CHTeachListActivity;
import com.robot.td.minirobot.ui.activity.tutorial.CHTeachingVideoActivity;
import com.robot.td.minirobot.ui.fragment.menu.CHAllModelListFragment;
import com.robot.td.minirobot.ui.view.CHShowMotorTipsDialog;
import com.robot.td.minirobot.ui.view.CHShowScrewDriverTipsDialog;
import com.robot.td.minirobot.ui.view.FontTextView;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.DownLoadUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：菜单页
 */
public class CHAllMenuActivity extends CHBGSlideMenuActivity {
    @BindView(R.id.menuBG)
    FrameLayout menuBG;

    /**
     * Spec of the current kit model, set in initView and read by loadMenuTypes and by the posted
     * layout runnable that builds the fragment; its extra JSON holds "TariffId" and "Types".
     */
    public ModelBean modelBean = null;
    @BindView(R.id.courseBtn)
    ConstraintLayout mCourseBtn;
    @BindView(R.id.teachBtn)
    ConstraintLayout mTeachBtn;
    @BindView(R.id.qrCodeBtn)
    SimpleDraweeView mQRCodeBtn;
    @BindView(R.id.quickStartBtn)
    ConstraintLayout mQuickStartBtn;
    /**
     * Looked up in initView rather than bound, and handed with the four text buttons below to the
     * model list fragment, which drives them.
     */
    public ConstraintLayout operationLayout;
    public TextView buildButton, programButton, controlButton, videoButton;
    @BindView(R.id.teachBtnIcon)
    SimpleDraweeView teachBtnIcon;
    @BindView(R.id.problemText)
    FontTextView problemText;
    @BindView(R.id.aiBtn)
    ConstraintLayout mAIBtn;
    @BindView(R.id.aiVideoBtn)
    ConstraintLayout mAIVideoBtn;
    @BindView(R.id.tdprogramBtn)
    ConstraintLayout mTDprogramBtn;

    /**
     * Course tariff from the model spec; stays null when the spec has no "TariffId", and is
     * forwarded as-is to the course and settings screens.
     */
    public String tariffId;
    @BindView(R.id.switchingkitBtn)
    ConstraintLayout mSwitchingkitBtn;

    public CHAllMenuActivity() {
        super(R.layout.ch_activity_all_menu);
    }

    /**
     * With the vertical flag set, the back view closes this screen; otherwise it opens settings,
     * so the flag swaps the roles of the back and news views.
     */
    @Override
    public void onBackClicked() {
        if (getIntent().getBooleanExtra("EXTRA_PACKAGE_FORM_VERTICAL", false)) {
            finish();
        } else {
            openSettings();
        }
    }

    /**
     * In the vertical case the news view opens settings (initView gives it the settings icon);
     * otherwise it starts a QR scan that first needs the camera permission.
     */
    @Override
    public void onNewsClicked() {
        if (getIntent().getBooleanExtra("EXTRA_PACKAGE_FORM_VERTICAL", false)) {
            openSettings();
        } else {
            XXPermissions.with(this).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                    Utils.showToast(R.string.no_permission);
                }

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // A partial grant is treated like a refusal. The scan result comes back
                    // through onActivityResult.
                    if (all) {
                        Intent intent = new Intent(CHAllMenuActivity.this, CHQRCodeScanActivity.class);
                        startActivityForResult(intent, CHQRCodeScanActivity.resultCode);
                    } else {
                        Utils.showToast(R.string.no_permission);
                    }
                }
            });
        }
    }

    @Override
    public void updateTheme() {
        super.updateTheme();
        // Seven backgrounds indexed by the stored theme; the "Theme_Color" value must lie in 0..6
        // or the array lookup throws.
        int[] bgResource = new int[]{R.drawable.bg_menu_0, R.drawable.bg_menu_1, R.drawable.bg_menu_2,
                R.drawable.bg_menu_3, R.drawable.bg_menu_4, R.drawable.bg_menu_5, R.drawable.bg_menu_6};
        menuBG.setBackgroundResource(bgResource[SpUtils.getIntOrDefault("Theme_Color", 0)]);
        // The inherited menu background is cleared so only menuBG's themed image shows.
        mFrameLayoutMenuBG.setBackgroundResource(0);
    }

    public CHAllModelListFragment modelListFragment;
    /**
     * Overrides the inherited menu selection to also switch the fragment's group. The edit view
     * shows only on item 0 in scratch mode, which loadMenuTypes fills with the prepended "create"
     * entry.
     */
    @Override
    public void onMenuItemSelected(int position) {
        super.onMenuItemSelected(position);
        modelListFragment.switchGroup(position);
        if (Global.isScratchType() && position == 0) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts on the "AppPath" stored by the QR flow in onActivityResult. The path must hold at least
     * two comma-separated parts: for "x,KitA" the second part "KitA" is compared with the current
     * product name.
     */
    @Override
    public void appQuickEntry() {
        super.appQuickEntry();
        String path = SpUtils.getString("AppPath");
        if (path != null && path.length() > 0) {
            String[] strings = path.split(",");
            // Two lookups: "AppKitType" gives a key, and the value stored under that key is the
            // product name compared below.
            String productName = SpUtils.getStringOrDefault(SpUtils.getStringOrDefault("AppKitType", ""), "");
            if (strings[1].equals(productName)) {
                // The path matches the current kit, so the course screen opens; any other kit
                // leads to the kit-switching screen instead.
                mCourseBtn.performClick();
            } else {
                mSwitchingkitBtn.performClick();
            }
        }
    }

    /**
     * Sends the app name, e.g. package "a.b.c" becomes "Android_a_b_c", to the version endpoint.
     * The same params map is reused for the backup request.
     */
    public void requestAppVersion() {
        //请求APP版本
        HashMap<String, String> params = new HashMap<>();
        params.put("appname", "Android_" + getPackageName().replace(".", "_"));
        CHOkHttpHelper.getInstance().sendRequest(CHOkHttpHelper.appVersionUrl, params, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                // Only a timeout falls back to the backup URL. Other failures, and any failure of
                // the backup request, are dropped without notice.
                if (e instanceof SocketTimeoutException) {
                    CHOkHttpHelper.getInstance().sendRequest(CHOkHttpHelper.appVersionBackupUrl, params, new CHBaseCallback() {
                        @Override
                        public void onFailure(IOException e) {

                        }

                        @Override
                        public void onSuccess(String response) {
                            checkAppUpdate(response);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String response) {
                checkAppUpdate(response);
            }
        });
    }

    /**
     * Shared by the back and news handlers, which call it depending on the vertical flag.
     */
    public final void openSettings() {
        Intent intent = new Intent(CHAllMenuActivity.this, CHSettingActivity.class);
        intent.putExtra("TariffId", tariffId);
        startActivity(intent);
    }

    /**
     * Only the first entry of "rows" is considered. Missing keys or malformed JSON throw and are
     * caught below, so no dialog appears.
     */
    public final void checkAppUpdate(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONArray arrays = object.getJSONArray("rows");
            if (arrays.length() > 0) {
                JSONObject child = arrays.getJSONObject(0);
                String localVersion = Utils.getVersionName();
                final String version = child.getString("Version");
                final String downloadAddress = child.getString("DownloadAddress");
                // Versions are compared numerically, part by part, e.g. "1.9.0" <
                // "1.10.0" prompts an update.
                if (compareVersions(localVersion, version) < 0) {
                    DialogUtils.showSelectDialog(CHAllMenuActivity.this,
                            ResUtils.getString(R.string.app_update) + "\n" + localVersion + " ==> " + version,
                            ResUtils.getString(R.string.cancel),
                            ResUtils.getString(R.string.ok), new DialogUtils.onSelectCallBack() {
                                @Override
                                public void onSelected(Dialog dialog, boolean status) {
                                    // The download address opens in a browser only when the dialog
                                    // reports status false. The handler check avoids an
                                    // ActivityNotFoundException when no app can view the URL.
                                    if (!status) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadAddress));
                                        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                                            startActivity(intent);
                                        } else {
                                            Utils.showToast(R.string.no_browser);
                                        }
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits both strings on dots and compares part by part; a missing part counts as "0", so
     * "1.2" equals "1.2.0". A part that is not an integer falls back to string order, e.g. "2a" vs
     * "2b" gives a negative result. Callers should rely only on the sign, because String.compareTo
     * can return any magnitude.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(p), Integer.parseInt(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Set only by bindUsbService, which runs only in scratch mode; onDestroy unbinds only when it
     * is non-null.
     */
    public ServiceConnection usbServiceConnection = null;

    /**
     * Calls startService first, unless the service's static running flag is already set, so the
     * service outlives this binding. Then binds with auto-create and stores the binder's service
     * on the application singleton for other screens.
     */
    public final void bindUsbService() {
        if (!UsbService.running) {
            Intent intent = new Intent(CHAllMenuActivity.this, UsbService.class);
            startService(intent);
        }
        Intent intent = new Intent(CHAllMenuActivity.this, UsbService.class);
        usbServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                UsbService.UsbBinder binder = (UsbService.UsbBinder) iBinder;
                MyApplication.getInstance().usbService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Clears the shared reference when the connection to the service is lost.
                MyApplication.getInstance().usbService = null;
            }
        };
        bindService(intent, usbServiceConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Runs from the fragment's data-loaded callback. A JSONException in the loop aborts before
     * setItems, leaving the menu unchanged.
     */
    public final void loadMenuTypes() {
        try {
            JSONArray array = modelBean.getExtra().getJSONArray("Types");
            ArrayList<CHMenuBean> menuBeans = new ArrayList<>();

            int defaultMenuIndex = 0;
            for (int index = 0; index < array.length(); index++) {
                JSONObject object = array.getJSONObject(index);
                CHMenuBean newsBean = new CHMenuBean(object.getString("Name"));
                menuBeans.add(newsBean);
            }
            if (Global.isScratchType()) {
                // Scratch mode prepends a "create" item at index 0, shifting every type by one.
                // That position is what onMenuItemSelected ties to the edit view.
                menuBeans.add(0, new CHMenuBean(ResUtils.getString(R.string.menuBottom_create)));
            }

            menuFragment.setItems(menuBeans);
            // Scrolls to the middle item: size 5 gives 2-1+1 = 2 and size 4 gives 2-1+0 = 1. Size
            // 0 yields -1.
            defaultMenuIndex = (menuBeans.size() / 2) - 1 + menuBeans.size() % 2;
            // With only "create" plus one type, the formula would give 0; index 1 selects the real
            // type instead.
            if (Global.isScratchType() && menuBeans.size() == 2) {
                defaultMenuIndex = 1;
            }
            menuFragment.recyclerView.scrollToPosition(defaultMenuIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        super.initData();

        // "scratch_resource" holds the app version whose bundled archives were last unpacked. The
        // version is written only after both archives succeed in order, so any failure repeats the
        // unpacking on the next start.
        String oldVersion = SpUtils.getStringOrDefault("scratch_resource", "");
        String localVersion = Utils.getVersionName();
        if (!oldVersion.equals(localVersion)) {
            //每个版本解压一次内置的scratch资源
            DownLoadUtils.unzipStreamAsync(getApplicationContext(), getResources().openRawResource(R.raw.scratch_resource), "scratch_resource", new DownLoadUtils.UnZipCallBack() {
                @Override
                public void onUnzipFinished(Boolean success) {
                    if (success) {
                        DownLoadUtils.unzipStreamAsync(getApplicationContext(), getResources().openRawResource(R.raw.scratch_resource_sb), "scratch_resource_sb", new DownLoadUtils.UnZipCallBack() {
                            @Override
                            public void onUnzipFinished(Boolean success) {
                                if (success) {
                                    SpUtils.putString("scratch_resource", Utils.getVersionName());
                                }
                            }
                        });
                    }
                }
            });
        }

        requestAppVersion();
        loadNews(false);

        // The language-change tip shows at most once, because the flag is cleared right after,
        // whether or not it was set.
        if (SpUtils.getBooleanOrDefault("CHANGE_LANG_TIP", false)) {
            DialogUtils.showResDialog(CHAllMenuActivity.this, R.string.CHANGE_LANG_TIP);
        }

        SpUtils.putBoolean("CHANGE_LANG_TIP", false);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Uses modelListFragment, which is only created in initView's posted runnable.
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelListFragment.switchDeleteMode();
            }
        });

        mCourseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CHAllMenuActivity.this, CHTeachingVideoActivity.class);
                intent.putExtra("TariffId", tariffId);
                startActivity(intent);
            }
        });

        mTeachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CHAllMenuActivity.this, CHTeachListActivity.class));
            }
        });

        //快速体验
        mQuickStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CHAllMenuActivity.this, CHBlocklyPracticeActivity.class);
                startActivity(intent);
            }
        });

        mAIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CHAllMenuActivity.this, CHAIActivity.class);
                startActivity(intent);
            }
        });

        mAIVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CHAllMenuActivity.this, CHAIVideoListActivity.class));
            }
        });

        // Needs both camera and audio permissions. A partial grant does nothing and shows no
        // toast, unlike a full denial.
        mTDprogramBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(CHAllMenuActivity.this)
                        .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        Utils.showToast(R.string.no_permission);
                    }

                    @Override
                    public void onGranted(List<String> list, boolean all) {
                        if (all) {
                            DRouter.build("/open_flutter_screen")
                                    .putExtra("route", "/tdprogram")
                                    .start();
                        }
                    }
                });
            }
        });

        mSwitchingkitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // App types 2, 4, 6, 7 and 9 open CHFirstExternalActivity; all others open
                // CHKitsSelectActivity.
                int type = 0;
                if (Global.getAppType() == 4
                        || Global.getAppType() == 9
                        || Global.getAppType() == 2
                        || Global.getAppType() == 6
                        || Global.getAppType() == 7) {
                    type = 1;
                }
                Intent kitSelectIntent;
                if (type == 0) {
                    kitSelectIntent = new Intent(CHAllMenuActivity.this, CHKitsSelectActivity.class);
                } else {
                    kitSelectIntent = new Intent(CHAllMenuActivity.this, CHFirstExternalActivity.class);
                }
                startActivity(kitSelectIntent);
            }
        });

        // Only scratch builds bind the USB service, which is why onDestroy checks the connection
        // for null.
        if (Global.isScratchType()) {
            bindUsbService();
        }
    }

    @Override
    public void initView() {
        super.initView();
        operationLayout = findViewById(R.id.operationBG);
        buildButton = findViewById(R.id.buildBtn);
        programButton = findViewById(R.id.programBtn);
        controlButton = findViewById(R.id.controlBtn);
        videoButton = findViewById(R.id.videoBtn);

        MyApplication application = MyApplication.getInstance();
        String productName = SpUtils.getStringOrDefault("AppKitType", "");
        // The product name gives an index into productBranches, and specificationLists at that
        // index lists that product's models.
        ArrayList<ModelBean> modelList = application.specificationLists.get(application.indexOfProduct(productName,
                application.productBranches));
        // With several models, the value stored under the product name picks one; a single model
        // is used directly.
        if (modelList.size() > 1) {
            String tps = SpUtils.getStringOrDefault(productName, "");
            modelBean = modelList.get(application.indexOfProduct(tps, modelList));
        } else {
            modelBean = modelList.get(0);
        }
        // Posted so that backView and contentFrameLayout are measured before their sizes are used.
        contentFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                // backEndY2 is the back view's height plus twice its top offset: height 100 at y
                // 20 gives 140. The content then starts at y 70, and on a 1080 short side its
                // height becomes 940.
                float backEndY2 = backView.getHeight() + (2 * backView.getY());
                float screenY = backEndY2 / 2f;
                contentFrameLayout.setY(screenY);
                ViewGroup.LayoutParams params = contentFrameLayout.getLayoutParams();
                params.height = (int) (Global.getRealShortSide() - backEndY2);
                modelListFragment = CHAllModelListFragment.newInstance(contentFrameLayout.getWidth(),
                        modelBean.getExtra(), operationLayout, buildButton, programButton,
                        controlButton, videoButton, editView, menuFragment);
                modelListFragment.setAllModelListListener(new CHAllModelListFragment.AllModelListListener() {
                    @Override
                    public void onDataLoaded() {
                        loadMenuTypes();
                    }
                });
                // commitAllowingStateLoss lets the transaction go through even if the runnable
                // runs after the state is saved, instead of throwing.
                getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, modelListFragment).commitAllowingStateLoss();

                menuBG.getLayoutParams().height = (int) backEndY2;
                menuBG.setVisibility(View.VISIBLE);
                int bottomHeight = (int) backEndY2;

                // On a 1080 short side with bottomHeight 140: content 864, bottomMargin
                // (1080-864-140)/2 = 38, border 86.4, sum 124.4. The operation layout's centre
                // therefore lands at y 955.6.
                double contentHeight = Global.getRealShortSide() * 0.8;
                double bottomMargin = (Global.getRealShortSide() - contentHeight -
                        bottomHeight) / 2d;
                double bottomBorderMargin = contentHeight * 0.1;
                double sum = bottomMargin + bottomBorderMargin;

                operationLayout.setY((float) (Global.getRealShortSide() - sum - (operationLayout.getHeight() / 2)));
            }
        });

        // isNull is true for both a missing key and a JSON null. The course button shows only for
        // a non-empty tariff.
        if (!modelBean.getExtra().isNull("TariffId")) {
            try {
                tariffId = modelBean.getExtra().getString("TariffId");
                if (tariffId.length() > 0) {
                    mCourseBtn.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The tutorial button shows only when the video map has a non-empty list for this product.
        ArrayList videoList = (ArrayList) application.videoMap.get(productName);
        if (videoList != null && videoList.size() > 0) {
            mTeachBtn.setVisibility(View.VISIBLE);
        }

        mSwitchingkitBtn.setVisibility(View.VISIBLE);

        if (!Global.isScratchType()) {
            // Posted so getX returns the laid-out position. Outside scratch mode the kit button
            // and message view then shift right by 10 dp.
            mSwitchingkitBtn.post(new Runnable() {
                @Override
                public void run() {
                    mSwitchingkitBtn.setX(mSwitchingkitBtn.getX() + CalculateUtils.dpToPx
                            (10));
                    messageView.setX(messageView.getX() + CalculateUtils.dpToPx(10));
                }
            });
        }

        backView.setActualImageResource(R.drawable.setting_edu);
        mCourseBtn.setBackgroundResource(R.drawable.menu_unselect_edu);
        mSwitchingkitBtn.setBackgroundResource(R.drawable.menu_unselect_edu);
        mQRCodeBtn.setActualImageResource(R.drawable.icon_scan_edu);

        // App type 5 shows the message view with the scan icon; outside the vertical case it
        // triggers the QR scan in onNewsClicked.
        if (Global.getAppType() == 5) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setActualImageResource(R.drawable.icon_scan_edu);
        }

        if (Global.getAppType() == 2
                || Global.getAppType() == 4
                || Global.getAppType() == 9) {
            teachBtnIcon.setImageResource(R.drawable.icon_teach);
            problemText.setText(R.string.menu_course);
        }

        if (Global.getAppType() == 4 && Global.isScratchType()) {
            mTDprogramBtn.setVisibility(View.VISIBLE);
        }

        // The vertical flag hides kit switching and gives the message view the settings icon,
        // matching onBackClicked and onNewsClicked.
        if (getIntent().getBooleanExtra("EXTRA_PACKAGE_FORM_VERTICAL", false)) {
            backView.setActualImageResource(R.drawable.back_deep);
            mSwitchingkitBtn.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setActualImageResource(R.drawable.setting_edu);
        }

        // At most one tips dialog shows; the VIP kit check wins over the special kit check.
        if (Global.isVipKit()) {
            CHShowMotorTipsDialog.show(this);
        } else if (Global.isSpecialAppKitS()) {
            CHShowScrewDriverTipsDialog.show(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. It is the same constant the scan was started with as
        // request code.
        if (resultCode == CHQRCodeScanActivity.resultCode && data != null) {
            final String url = data.getStringExtra("QR_CODE");
            //通过二维码获取路径
            HashMap<String, String> params = new HashMap<>();
            // The scanned text is sent as "key" together with the access token.
            params.put("accesstoken", CHOkHttpHelper.accessToken);
            params.put("key", url);
            CHOkHttpHelper.getInstance().sendTokenRequest(CHOkHttpHelper.qrCodeUrl, params, new CHBaseCallback() {
                @Override
                public void onFailure(IOException e) {
                    showFailure(null);
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("success")) {
                            // The entity's "Path" is stored first because appQuickEntry reads it
                            // back from "AppPath" and not from a parameter.
                            JSONObject error = object.getJSONObject("entity");
                            //保存路径
                            SpUtils.putString("AppPath", error.getString("Path"));
                            //快速进入
                            appQuickEntry();
                        } else {
                            // A server-side refusal maps "errcode" to a message; transport
                            // failures go to showFailure instead.
                            Utils.showToast(CHOkHttpHelper.getInstance().getErrorMessage(CHAllMenuActivity.this, object.getInt("errcode")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.usbServiceConnection != null) {
            unbindService(this.usbServiceConnection);
            usbServiceConnection = null;
        }
    }

    /**
     * Deadline for a second back press, kept 1500 ms after the last warning. It starts at 0, so
     * the first press always only warns.
     */
    public long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The video player gets the back key first and consumes it when it has something to
            // close.
            if (Jzvd.backPress()) {
                return true;
            }
            long currentTime = System.currentTimeMillis();
            // Press at t=10000 sets the deadline to 11500; a press at 11000 exits, while a press
            // at 12000 warns again and sets 13500.
            if (lastBackPressTime < currentTime) {
                lastBackPressTime = currentTime + 1500;
                Utils.showToast(R.string.press_the_exit_again);
                return true;
            } else {
                // The broadcast lets any listening activity registered for "FinishUnityActivity"
                // close along with this one.
                sendBroadcast(new Intent("FinishUnityActivity"));
                finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited power container is hidden again on every resume, not only on the first
        // creation.
        powerContainer.setVisibility(View.GONE);
    }
}
