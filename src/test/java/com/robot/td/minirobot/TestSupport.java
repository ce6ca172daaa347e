package com.robot.td.minirobot;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.SpUtils;

import com.robot.td.minirobot.presenter.service.UsbService;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the host (Android) does for the app in tests: stores a kit as CHKitsSelectActivity.selectKit does, binds services. */
public final class TestSupport {
    /** Robolectric hands bindService a null binder unless told which service answers: here the real UsbService. */
    public static void bindUsbService(Application app) {
        UsbService service = Robolectric.setupService(UsbService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UsbService.class), service.onBind(null));
    }

    /** Clears what the app keeps in static caches across tests of one sandbox: its preferences and the stored account, the player. */
    public static void reset() {
        SpUtils.preferences.edit().clear().commit();
        SPUtils.getInstance("ralreTroDataInfo").clear(true);
        DataInfoUtils.instance = null;
        com.robot.td.minirobot.model.db.DBUtils3_0.daoSession = null;
        cn.jzvd.Jzvd.CURRENT_JZVD = null;
    }

    /** The texts of the visible text views under view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Signs in on the real login screen as a user would and waits until it closes. */
    public static void signIn(String name, String password) {
        com.robot.td.minirobot.ui.activity.account.CHLoginActivity login =
                Robolectric.buildActivity(com.robot.td.minirobot.ui.activity.account.CHLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.accountEditText)).setText(name);
        ((TextView) login.findViewById(R.id.passwordEditText)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.loginBtn).performClick();
        TestBackend.idleUntil(login::isFinishing);
    }

    /** Opens the stored kit's main menu, which stays below the screens it opens: it binds the USB service and unpacks the editors' pages and sounds. */
    public static ActivityController<CHAllMenuActivity> mainMenu(MyApplication app) {
        bindUsbService(app);
        ActivityController<CHAllMenuActivity> menu = Robolectric.buildActivity(CHAllMenuActivity.class).setup();
        TestBackend.idleUntil(() -> !SpUtils.getStringOrDefault("scratch_resource", "").isEmpty());
        return menu;
    }

    /** An app such as WeChat (com.tencent.mm) installed on the device, signed with a key of its own. */
    public static void installApp(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0102")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static ModelBean storeKit(MyApplication app, int branch, int spec) {
        try {
            ModelBean branchBean = app.productBranches.get(branch);
            ModelBean kit = app.specificationLists.get(branch).get(spec);
            SpUtils.putString("AppKitType", branchBean.getCode());
            SpUtils.putString(branchBean.getCode(), kit.getCode());
            SpUtils.putBoolean("IsSupportControl", branchBean.getExtra().getBoolean("IsSupportControl"));
            SpUtils.putInt("Scratch_Type", kit.getExtra().getInt("GpMode"));
            SpUtils.putString("BackgroundUrl", branchBean.getExtra().getString("BackgroundUrl"));
            SpUtils.putBoolean("UserAgreement_PrivacyPolicy", true);
            return kit;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** App type 5 (GUIDE): Global.context answers the package name of the Flutter build. */
    public static void useEasylearnPackage() {
        Global.context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.ralretro.easylearn";
            }
        };
    }

    /** Runs r with System.exit refused (the app's restarts end the process); true when r called it. */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable r) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            r.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(old);
        }
    }

    /** Swipes the screen's carousel (R.id.recyclerView) to item pos and taps it there, as a child does. */
    public static void tapCarouselItem(Activity activity, int pos) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getLayoutManager().findViewByPosition(pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
