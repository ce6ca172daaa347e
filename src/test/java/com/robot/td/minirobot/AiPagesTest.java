/*
 * Covers three AI-course screens under Robolectric: network detection, the in-app web page, and
 * settings with logout. Each test signs the demo account in through AiTests.signedIn, builds the
 * activity directly, and checks its visible text, the URL its WebView loaded or the intents it
 * starts. Logout ends the process, so that click runs inside AiTests.exits.
 */
package com.robot.td.minirobot;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.ralretro.aicourse.task.commons.NetworkDetectionActivity;
import com.ralretro.aicourse.task.commons.SettingActivity;
import com.ralretro.aicourse.task.commons.WebViewActivity;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.SplashActivity;
import com.robot.td.minirobot.utils.SpUtils;

import me.jamesxu.pinglib.view.PingView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.robot.td.minirobot.AiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AI course: network detection, in-app web page, and settings/logout. */
@RunWith(RobolectricTestRunner.class)
public class AiPagesTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void networkDetectionPingsTheServiceHostWithTheDevicesIds() {
        AiTests.signedIn();
        PingView ping = Robolectric.buildActivity(NetworkDetectionActivity.class).setup().get().findViewById(R.id.ping_view);
        String text = ping.getText().toString();
        // The ping view first prints a header with the device guid, the signed-in account, the app
        // version and the host it pings, before any ping output.
        assertTrue(text, text.startsWith("device: " + DataInfoUtils.getInstance().getGuid() + "\nuser: " + AiTests.DEMO
                + "\nversion: 5.0.47\nping service.app-host.example\n"));
        // Waits for the ping to end either way, so the next assertion, which expects success, can
        // show the whole output when it fails.
        until(() -> ping.getText().toString().matches("(?s).*(exit \\d+|ping failed).*"));
        // Success means the first reply came from the loopback address and the output ends with
        // exit 0.
        assertTrue(ping.getText().toString(), ping.getText().toString().matches("(?s).*\\d+ bytes from 127\\.0\\.0\\.1: icmp_seq=1 .*exit 0\n"));
    }

    @Test
    public void webPageLoadsItsUrlAndBackCloses() {
        MyApplication app = AiTests.signedIn();
        String url = TestBackend.server.baseUrl() + "/files/page";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", url)).setup().get();
        // The activity loads the url extra exactly as given.
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        web.onBackPressed();
        // Back is expected to finish the activity rather than only go back in the WebView.
        assertTrue(web.isFinishing());
    }

    @Test
    public void settingsLogoutClearsAccountAndKitAndRestartsTheSplash() {
        MyApplication app = AiTests.signedIn();
        // Stores a kit and one extra code so that logout has kit state to clear; the checks below
        // expect AppKitType and extraList to be emptied.
        TestSupport.storeKit(app, 0, 0);
        app.extraList.add(app.specificationLists.get(0).get(1).getCode());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        // The settings rows fill in asynchronously, so this waits for the Logout entry before any
        // row is clicked.
        until(() -> AiTests.find(root, app.getString(R.string.Logout)) != null);
        AiTests.click(root, app.getString(R.string.Privacy_Policy));
        // Privacy Policy starts a web page whose url extra is a fixed redirect link.
        assertEquals("https://service.app-host.example/common_services/redirect/q91o3AIx/", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        // The click ends the process, which exits turns into a caught SecurityException, so the
        // checks after it still run.
        AiTests.exits(() -> AiTests.click(root, app.getString(R.string.Logout)));
        // The account id must be cleared both in the ralreTroDataInfo preferences and in the
        // DataInfoUtils singleton.
        assertEquals("", SPUtils.getInstance("ralreTroDataInfo").getString("accountId"));
        assertEquals("", DataInfoUtils.getInstance().getAccountId());
        assertEquals("", SpUtils.getStringOrDefault("AppKitType", ""));
        assertTrue(app.extraList.isEmpty());
        Intent splash = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash is started as a new task that clears the old one, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
    }
}
