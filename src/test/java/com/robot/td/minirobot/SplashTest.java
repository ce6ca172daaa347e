/*
 * Robolectric tests of SplashActivity's launch paths. On first launch a privacy dialog shows both
 * policy pages in the splash web view, and agreeing stores consent and opens the kit picker.
 * Refusing ends the app and stores nothing. With a kit stored, the splash leads to the main menu
 * with that kit's model groups. When the catalogue load fails, the CheckInternet message appears.
 */
package com.robot.td.minirobot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.ui.activity.SplashActivity;
import com.robot.td.minirobot.ui.activity.setting.CHKitsSelectActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.SpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @BeforeClass
    public static void backend() {
        // Started once per class; the tests wait for the catalogue it serves.
        TestBackend.start();
    }

    @Before
    public void reset() {
        // Consent and stored kit are cleared, so every launch starts as a first run unless the
        // test stores something.
        TestSupport.reset();
    }

    @Test
    public void firstLaunchAgreeOpensKitPicker() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
        // The kit picker needs at least one product branch from the loaded catalogue.
        assertTrue(app.productBranches.size() > 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacyPolicy).performClick();
        assertEquals(Global.getPrivacyPolicyUrl(), shadowOf(splash.webView).getLastLoadedUrl());
        dialog.findViewById(R.id.userAgreement).performClick();
        assertEquals(Global.getUserAgreementUrl(), shadowOf(splash.webView).getLastLoadedUrl());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main-looper clock is moved 3 s ahead, so the splash's delayed start of the next
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CHKitsSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SpUtils.getBoolean("UserAgreement_PrivacyPolicy"));
    }

    @Test
    public void refuseEndsTheApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // TestSupport.exits must see the app end when the dialog is refused.
        assertTrue(TestSupport.exits(() -> {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertFalse(SpUtils.getBoolean("UserAgreement_PrivacyPolicy"));
    }

    @Test
    public void storedKitOpensMainMenuWithItsModelGroups() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
        TestSupport.storeKit(app, 0, 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without this 3 s advance the delayed start of the menu would not yet have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CHAllMenuActivity.class.getName(), next.getComponent().getClassName());
        // The menu is only built with the USB service bound, as in the other menu tests.
        TestSupport.bindUsbService(app);
        CHAllMenuActivity menu = Robolectric.buildActivity(CHAllMenuActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String text = TestSupport.texts(menu.getWindow().getDecorView());
        assertTrue(text, text.contains("Vehicles") && text.contains("Animals"));
    }

    @Test
    public void backendDownShowsCheckInternet() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
        // After the backend is stopped, the reload must fail and set networkErrorFlag; the finally
        // block restarts it so later tests still find it.
        TestBackend.stop();
        try {
            app.loadCatalog();
            TestBackend.idleUntil(() -> app.networkErrorFlag);
        } finally {
            TestBackend.start();
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        String text = "";
        // Text from every shown dialog is gathered, since the CheckInternet message need not be in
        // the latest one.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) text += TestSupport.texts(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains(app.getString(R.string.CheckInternet)));
    }
}
