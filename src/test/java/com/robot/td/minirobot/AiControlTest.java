/*
 * Checks two behaviours of the ControlManager singleton. The first is a shared loading dialog tied
 * to the current activity. The second is handleJump, which maps a numeric action type plus a URL,
 * a deep link and a store link to an activity start or a toast. Each test signs in and uses a
 * plain AppCompatActivity. Started intents are read from Robolectric shadows: from the activity
 * for in-app pages and store links, from the application for the browser.
 */
package com.robot.td.minirobot;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.commons.WebViewActivity;
import com.ralretro.aicourse.task.main.MainActivity;
import com.robot.td.minirobot.base.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AI course: ControlManager's shared loading dialog, and ad action dispatch (handleJump). */
@RunWith(RobolectricTestRunner.class)
public class AiControlTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void oneLoadingDialogShowsOnTheTopActivityUntilAnActivityCloses() {
        AiTests.signedIn();
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ControlManager manager = ControlManager.getInstance();
        manager.showLoading();
        Dialog loading = manager.loadingDialog;
        // A second showLoading reuses the same dialog instead of stacking another one.
        manager.showLoading();
        assertSame(loading, manager.loadingDialog);
        assertTrue(loading.isShowing());
        // The dialog's context wraps the resumed activity, so the dialog appears on that screen.
        assertSame(screen.get(), ((ContextWrapper) loading.getContext()).getBaseContext());
        // Destroying the activity dismisses the dialog and nulls the field, so the next
        // showLoading builds a new dialog.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        assertNull(manager.loadingDialog);
    }

    @Test
    public void eachActionTypeOpensItsPage() throws Exception {
        MyApplication app = AiTests.signedIn();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ControlManager manager = ControlManager.getInstance();
        // Type 1 opens the given URL in the in-app WebViewActivity, passed as the url extra.
        manager.handleJump(activity, 1, "http://127.0.0.1/page", "", "");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", web.getStringExtra("url"));
        manager.handleJump(activity, 2, "app://my_packages", "", "");
        assertEquals("packageFragment", shadowOf(activity).getNextStartedActivity().getStringExtra("fragment"));
        manager.handleJump(activity, 3, "http://127.0.0.1/outside", "", "");
        // Type 3 starts through the application, so the browser intent is read from the app's
        // shadow, not the activity's.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/outside", browser.getDataString());
        // Type 5, with nothing yet registered for the viewer scheme, starts the store link.
        manager.handleJump(activity, 5, "", "viewer://item/7", "market://details?id=viewer");
        assertEquals("market://details?id=viewer", shadowOf(activity).getNextStartedActivity().getDataString());
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Viewer");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Registering an activity with a VIEW filter for the viewer scheme lets type 6 resolve and
        // start the deep link itself.
        packages.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("viewer");
        packages.addIntentFilterForActivity(viewer, filter);
        manager.handleJump(activity, 6, "", "viewer://item/7", "market://details?id=viewer");
        assertEquals("viewer://item/7", shadowOf(activity).getNextStartedActivity().getDataString());
        manager.handleJump(activity, 0, "http://127.0.0.1/page", "", "");
        manager.handleJump(activity, 2, "app://elsewhere", "", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        manager.handleJump(activity, 4, "", "", "");
        AiTests.until(() -> "跳转暂未支持!".equals(AiTests.toast()));
        // From here Robolectric throws when no activity matches an intent, which is how type 7
        // reaches its failure toast.
        shadowOf(app).checkActivities(true);
        manager.handleJump(activity, 7, "", "nowhere://item/7", "market://details?id=nowhere");
        AiTests.until(() -> "跳转失败!".equals(AiTests.toast()));
    }
}
