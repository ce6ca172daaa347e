/*
 * Robolectric tests of the settings hub and its two subscreens, language and parameters. A
 * language pick is stored and ends the app, and the SplashActivity that restarts it uses the
 * chosen locale, as does ResUtils in a newly attached application. The hub's entries depend on the
 * system language when none is stored. The parameter screen stores the debug flag, the BLE scan
 * range and the theme, and the theme reaches an open hub. The Wi-Fi entry appears once the linked
 * robot offers BluFi. Each test starts from TestSupport.reset with the catalogue loaded and a kit
 * stored.
 */
package com.robot.td.minirobot;

import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.SplashActivity;
import com.robot.td.minirobot.ui.activity.setting.CHLanguageActivity;
import com.robot.td.minirobot.ui.activity.setting.CHParameterActivity;
import com.robot.td.minirobot.ui.activity.setting.CHSettingActivity;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;

import blufi.espressif.params.BlufiParameter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27 (settings hub, language) and 28 (parameters: debug, BLE range, theme, robot Wi-Fi over BluFi). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void backend() {
        // Started once per class; the reset below waits for the catalogue it serves.
        TestBackend.start();
    }

    @Before
    public void reset() {
        TestSupport.reset();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
        // A stored kit lets the settings screens open as they do after a normal launch.
        TestSupport.storeKit(app, 0, 0);
    }

    @Test
    public void languagePickIsStoredAndTheRestartUsesIt() {
        CHSettingActivity settings = Robolectric.buildActivity(CHSettingActivity.class).setup().get();
        // Carousel item 0 opens the language picker.
        TestSupport.tapCarouselItem(settings, 0);
        Intent languages = shadowOf(settings).getNextStartedActivity();
        assertEquals(CHLanguageActivity.class.getName(), languages.getComponent().getClassName());
        CHLanguageActivity picker = Robolectric.buildActivity(CHLanguageActivity.class, languages).setup().get();
        // The false condition never holds, so the idling can only end by the app's exit, which
        // TestSupport.exits must observe.
        assertTrue(TestSupport.exits(() -> {
            TestSupport.tapCarouselItem(picker, 1);
            TestBackend.idleUntil(() -> false);
        }));
        // Picking item 1 stores language 1, empties the stored kit type and sets the
        // language-change tip flag.
        assertEquals(1, SpUtils.getIntOrDefault("SuperBot_language", 0));
        assertEquals("", SpUtils.getStringOrDefault("AppKitType", ""));
        assertTrue(SpUtils.getBooleanOrDefault("CHANGE_LANG_TIP", false));
        Intent restart = shadowOf(picker).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Only create is run: the locale is applied while the activity is created, and stored
        // language 1 gives "zh".
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).create().get();
        assertEquals("zh", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** The application started after the restart carries the chosen language to ResUtils (the hub's website entry). */
    @Test
    public void chosenLanguageReachesTheApplicationsTexts() {
        SpUtils.putInt("SuperBot_language", 1);
        MyApplication restarted = new MyApplication();
        // The device's storage that SpUtils wrote to (it keeps the first application of this JVM).
        restarted.attachBaseContext(((android.content.ContextWrapper) SpUtils.context).getBaseContext());
        // ResUtils resolves strings through this instance, so it must point at the restarted
        // application.
        MyApplication.instance = restarted;
        assertEquals("官网", ResUtils.getString(R.string.website));
    }

    /** Nothing stored (0) means the system's language: Chinese brings the website entry, English does not. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void systemLanguageDecidesTheHubEntries() {
        CHSettingActivity chinese = Robolectric.buildActivity(CHSettingActivity.class).setup().get();
        assertTrue(TestSupport.texts(chinese.getWindow().getDecorView()).contains(chinese.getString(R.string.website)));
        // Stored value 3 overrides the Chinese system locale with English, which drops the website
        // entry.
        SpUtils.putInt("SuperBot_language", 3);
        CHSettingActivity english = Robolectric.buildActivity(CHSettingActivity.class).setup().get();
        assertFalse(TestSupport.texts(english.getWindow().getDecorView()).contains(english.getString(R.string.website)));
    }

    @Test
    public void parametersStoreDebugRangeAndThemeForOpenScreens() {
        CHSettingActivity settings = Robolectric.buildActivity(CHSettingActivity.class).setup().get();
        TestSupport.tapCarouselItem(settings, 1);
        Intent next = shadowOf(settings).getNextStartedActivity();
        CHParameterActivity params = Robolectric.buildActivity(CHParameterActivity.class, next).setup().get();

        ((Switch) params.findViewById(R.id.debugBtn)).setChecked(true);
        assertTrue(SpUtils.getBooleanOrDefault("debug_model", false));
        assertEquals(params.getString(R.string.debug_open_tip), ShadowToast.getTextOfLatestToast());

        SeekBar slider = params.findViewById(R.id.slider);
        // setProgress alone stores nothing; the range is saved when tracking stops, so that
        // callback is called by hand. Progress 20 gives -55 dBm.
        slider.setProgress(20);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals("-55dBm", ((TextView) params.findViewById(R.id.bleRange)).getText().toString());
        assertEquals(-55, SpUtils.getIntOrDefault("BLE_SCAN_RANGE", 0));

        params.findViewById(R.id.theme3).performClick();
        // The hub opened at the start must show bg_3 once the queued theme change has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, SpUtils.getIntOrDefault("Theme_Color", 0));
        assertEquals(R.drawable.bg_3, shadowOf(settings.bgImage.getDrawable()).getCreatedFromResId());
    }

    /** An ESP32 robot (Scratch_Type 7) also offers the BluFi service; the BluFi stand-in reports the set-up failed. */
    @Test
    public void robotWifiSetupReportsTheBlufiFailure() {
        // Picking kit 2,2 keeps the app from hiding the Wi-Fi entry.
        TestSupport.storeKit((MyApplication) RuntimeEnvironment.getApplication(), 2, 2);
        RobotDevice robot = RobotDevice.start();
        try {
            BluetoothReciverService link = robot.link();
            // The BluFi service is added to the existing GATT and discovery rerun; the service
            // then builds blufiClient.
            shadowOf(robot.gatt).addDiscoverableService(new BluetoothGattService(BlufiParameter.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY));
            robot.gatt.discoverServices();
            TestBackend.idleUntil(() -> link.blufiClient != null);
            CHParameterActivity params = Robolectric.buildActivity(CHParameterActivity.class).setup().get();
            // With a BluFi client present, the Wi-Fi configuration row is shown.
            assertEquals(View.VISIBLE, params.findViewById(R.id.wifiConfiguration).getVisibility());
            params.findViewById(R.id.wifiConfigBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(params.getString(R.string.configure_station_wifi_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            // No @After exists in this class, so the device is stopped here even when an assertion
            // fails.
            robot.stop();
        }
    }
}
