package com.robot.td.minirobot;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.utils.SpUtils;

import com.robot.td.minirobot.presenter.service.UsbService;

import org.json.JSONException;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** What the host (Android) does for the app in tests: stores a kit as CHKitsSelectActivity.selectKit does, binds services. */
public final class TestSupport {
    /** Robolectric hands bindService a null binder unless told which service answers: here the real UsbService. */
    public static void bindUsbService(Application app) {
        UsbService service = Robolectric.setupService(UsbService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UsbService.class), service.onBind(null));
    }

    /** Clears what the app keeps in static caches across tests of one sandbox: its preferences and the stored account. */
    public static void reset() {
        SpUtils.preferences.edit().clear().commit();
        SPUtils.getInstance("ralreTroDataInfo").clear(true);
        DataInfoUtils.instance = null;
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

    public static ModelBean storeKit(MyApplication app, int branch, int spec) {
        try {
            ModelBean branchBean = app.productBranches.get(branch);
            ModelBean kit = app.specificationLists.get(branch).get(spec);
            SpUtils.putString2("AppKitType", branchBean.getCode());
            SpUtils.putString2(branchBean.getCode(), kit.getCode());
            SpUtils.putBoolean2("IsSupportControl", branchBean.getExtra().getBoolean("IsSupportControl"));
            SpUtils.putInt2("Scratch_Type", kit.getExtra().getInt("GpMode"));
            SpUtils.putString2("BackgroundUrl", branchBean.getExtra().getString("BackgroundUrl"));
            SpUtils.putBoolean2("UserAgreement_PrivacyPolicy", true);
            return kit;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
