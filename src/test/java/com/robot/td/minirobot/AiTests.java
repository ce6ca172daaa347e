package com.robot.td.minirobot;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.robot.td.minirobot.base.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the AI-course tests (Ai*Test, each starting TestBackend in @BeforeClass): a freshly seeded backend with the demo account, settling, views, exits. */
final class AiTests {
    /** The seeded demo account (the backend stand-in numbers accounts from 1001) and its child. */
    static final String DEMO = "1001", MIA = "1";

    /** Restarts the backend on its seed (cards and codes unused), clears the app's stores and signs the demo account in. */
    static MyApplication signedIn() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady || app.networkErrorFlag);
        TestBackend.stop();
        TestBackend.start();
        TestSupport.reset();
        ControlManager.getInstance().lessons.clear();
        ControlManager.getInstance().packages.clear();
        ControlManager.getInstance().loadingDialog = null;
        DataInfoUtils.getInstance().setAccountId(DEMO);
        return app;
    }

    /** Runs the main looper (its clock too) until the condition holds. */
    static void until(BooleanSupplier condition) {
        TestBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Clicks the visible text under root, or its nearest ancestor that takes clicks. */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in\n" + TestSupport.texts(root));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the dialog shown last ("" when none is showing). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? TestSupport.texts(dialog.getWindow().getDecorView()) : "";
    }

    /** The text of the toast shown last (the app's ToastUtils shows its text in a view of its own). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : toast == null || toast.getView() == null ? "" : TestSupport.texts(toast.getView()).trim();
    }

    static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Sets backend state as another device would: POST of JSON (body starting with '{') or of a form. */
    static String backend(String path, String body) {
        MediaType type = MediaType.parse(body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        Request request = new Request.Builder().url(TestBackend.server.baseUrl() + path).post(RequestBody.create(type, body)).build();
        try {
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static void redeemCard(String card) {
        backend("/mat/api/v1/ai_card_activate/", "{\"head\":{},\"body\":{\"user_id\":\"" + DEMO + "\",\"card_no\":\"" + card + "\"}}");
    }

    /** Runs action, which must end the process (System.exit is trapped; Robolectric only records killProcess). */
    @SuppressWarnings("removal")
    static void exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("the process was not ended");
        } catch (SecurityException expected) {
            // the app ended the process here
        } finally {
            System.setSecurityManager(before);
        }
    }
}
