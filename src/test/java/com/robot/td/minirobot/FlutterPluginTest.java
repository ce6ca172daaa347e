/*
 * Drives the Flutter shell under Robolectric and talks to its native plug-ins over method
 * channels, as the Dart side would. Each test first runs reset(), which restores shared state and
 * waits for the app's data. openShell() then starts SplashActivity, follows the intent it fires to
 * FlutterActivity, and keeps that activity and its cached engine's messenger in shell and dart.
 * call() sends one method on a channel and returns whatever reply arrived before invokeMethod
 * returned. The video test uses a different cached engine through reply(). dart is null until
 * openShell has run, so every call on it must come after that.
 */
package com.robot.td.minirobot;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.GsonUtils;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.flutter.channel.UMPlugin;
import com.robot.td.minirobot.flutter.main.FlutterManager;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.ui.activity.SplashActivity;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (Flutter shell start, app type 5) and 33 (the native plug-ins the Dart UI calls). */
@RunWith(RobolectricTestRunner.class)
public class FlutterPluginTest {
    /**
     * Read for dataReady, productBranches and specificationLists, which the tests use to build
     * products and to check stored kit codes.
     */
    private MyApplication app;
    /**
     * The FlutterActivity built by openShell; the tests read the activities it starts and feed it
     * activity results.
     */
    private Activity shell;
    /**
     * Messenger of the engine the shell was started with; null until openShell runs.
     */
    private BinaryMessenger dart;

    @BeforeClass
    public static void backend() {
        // Started once for the whole class, so every test shares one backend.
        TestBackend.start();
    }

    @Before
    public void reset() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Blocks until the application has loaded its data, because the product tests index
        // productBranches and specificationLists directly.
        TestBackend.idleUntil(() -> app.dataReady);
        TestSupport.useEasylearnPackage();
        // Puts null under the "/" engine id, so an engine cached there by an earlier test is not
        // found again.
        FlutterEngineCache.getInstance().put("/", null);
        // Cleared so that the assertNotNull in the first test shows the shell set the channel
        // again during this test.
        UMPlugin.channel = null;
    }

    /** Starts the shell as the splash does and returns the messenger of its engine (what Dart talks through). */
    private void openShell() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash is expected to have fired exactly the intent that opens the shell; the shell
        // is built from that same intent, so it gets the same extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FlutterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        shell = Robolectric.buildActivity(FlutterActivity.class, next).setup().get();
        // The engine id comes from the intent's EXTRA_CACHED_ENGINE_ID, so dart is the executor of
        // the engine the shell actually uses, not a new one.
        dart = FlutterEngineCache.getInstance().get(next.getStringExtra(FlutterActivity.EXTRA_CACHED_ENGINE_ID)).getDartExecutor();
    }

    /** What a Dart call on the channel gets back: the success value, "notImplemented" or the error code. */
    static Object call(BinaryMessenger dart, String channel, String method, Object args) {
        // A one-element array lets the anonymous Result write the answer back. If no callback
        // fires before invokeMethod returns, the caller gets "no reply".
        Object[] out = {"no reply"};
        new MethodChannel(dart, channel).invokeMethod(method, args, new MethodChannel.Result() {
            public void success(Object result) {
                out[0] = result;
            }

            public void error(String code, String message, Object details) {
                // Only the error code is kept, so a test can compare it with a string such as
                // "thirdLoginError".
                out[0] = code;
            }

            public void notImplemented() {
                out[0] = "notImplemented";
            }
        });
        return out[0];
    }

    @Test
    public void splashOpensShellWhosePluginsAnswerDart() throws Exception {
        openShell();
        assertNotNull(UMPlugin.channel);
        // Each of the three plug-in keys must answer getChildrenImageData with a byte array of
        // more than 8 bytes.
        for (String key : new String[]{"EasylearnAppPluginKey", "EasylearnAppHardWarePluginKey", "EasylearnAppKnowledgePluginKey"}) {
            Object avatar = call(dart, key, "getChildrenImageData", null);
            assertTrue(key + ": " + avatar, avatar instanceof byte[] && ((byte[]) avatar).length > 8);
        }
        // loginIn takes the account id as its argument; the next line checks that DataInfoUtils
        // now holds it.
        call(dart, "EasylearnAppPluginKey", "loginIn", "1001");
        assertEquals("1001", DataInfoUtils.getInstance().getAccountId());
        // A child account is stored directly, so the name that getChildrenInfo returns as a JSON
        // string can only come from that stored record.
        DataInfoUtils.getInstance().saveSubAccount(GsonUtils.fromJson("{id:'7',user_id:'1001',name:'Mia'}", ChildBean.AccountList.class));
        assertEquals("Mia", new JSONObject((String) call(dart, "EasylearnAppKnowledgePluginKey", "getChildrenInfo", new HashMap<>())).getString("name"));
        Map<?, ?> oneKey = (Map<?, ?>) call(dart, "EasylearnAppPluginKey", "oneKeyLogin", null);
        assertEquals("600024", oneKey.get("code"));
        // thirdLogin answers with an error, and call() turns it into its code.
        assertEquals("thirdLoginError", call(dart, "EasylearnAppPluginKey", "thirdLogin", "wechat"));
        call(dart, "EasylearnAppPluginKey", "loginOut", null);
        assertEquals("", DataInfoUtils.getInstance().getAccountId());
    }

    @Test
    public void openProductStoresTheKitAndOpensItsMenu() {
        openShell();
        // The first branch, and the first specification within the first branch's list, supply the
        // parent and child codes for the product map.
        ModelBean branch = app.productBranches.get(0), spec = app.specificationLists.get(0).get(0);
        Map<String, Object> product = new HashMap<>();
        product.put("ProductBranchParentId", branch.getCode());
        product.put("ProductBranchId", spec.getCode());
        product.put("GpMode", 1);
        call(dart, "EasylearnAppHardWarePluginKey", "openProduct", product);
        Intent menu = shadowOf(shell).getNextStartedActivity();
        assertEquals(CHAllMenuActivity.class.getName(), menu.getComponent().getClassName());
        // A pick is stored as two preferences: AppKitType holds the branch code, and a preference
        // keyed by that branch code holds the specification code.
        assertEquals(branch.getCode(), SpUtils.getString("AppKitType"));
        assertEquals(spec.getCode(), SpUtils.getString(branch.getCode()));
        // GpMode 1 from the product map is expected to end up as Scratch_Type 1.
        assertEquals(1, SpUtils.getIntOrDefault("Scratch_Type", 0));
    }

    /** Dart asks for a scan; the scanner's answer is code, after which the shell shows the dialog expected. */
    private void scan(String code, String expected) {
        // Clears the dialogs recorded so far, so the wait below cannot be satisfied by a dialog
        // from an earlier scan.
        ShadowDialog.reset();
        call(dart, "EasylearnAppPluginKey", "scanCode", null);
        Intent scanner = shadowOf(shell).getNextStartedActivityForResult().intent;
        // Hands the shell the scanner's result as if the scanner had returned it, with the
        // scanner's own resultCode and the code in the QR_CODE extra.
        shadowOf(shell).receiveResult(scanner, CHQRCodeScanActivity.resultCode, new Intent().putExtra("QR_CODE", code));
        // Waits until some dialog shows text; only its start is compared, because the message can
        // go on after the expected phrase.
        AiTests.until(() -> !AiTests.dialogText().isEmpty());
        assertTrue(AiTests.dialogText(), AiTests.dialogText().startsWith(expected));
    }

    @Test
    public void cardAndKitCodeScannedInTheShellAreRedeemedAndActivated() {
        // The scans are redeemed for an account, so a signed-in session is set up before the shell
        // opens.
        AiTests.signedIn();
        openShell();
        scan("AICDEMO000000000001", "Code redeemed.");
        scan("12345678901234567890", app.getString(R.string.Active_Success));
    }

    @Test
    public void videoCacheProxyServesTheOriginal() throws Exception {
        String original = CHOkHttpHelper.BASE_URL + "/img/lesson-cover.png";
        // Sends the original URL in a one-element list on the pigeon channel of the "/video"
        // engine; the first element of the list that comes back is the proxy URL.
        String proxy = (String) ((List<?>) reply(FlutterManager.getEngineId(app, "/video"), Collections.singletonList(original))).get(0);
        assertTrue(proxy, proxy.startsWith("http://127.0.0.1:"));
        // The proxy must serve byte-for-byte what the backend serves for the original URL.
        assertArrayEquals(read(original), read(proxy));
    }

    /**
     * Returns the raw reply of the named engine's getProxyUrl channel, or null if the reply did
     * not arrive before send returned.
     */
    private static Object reply(String engineId, Object message) {
        Object[] out = new Object[1];
        FlutterEngineCache.getInstance().get(engineId).getDartExecutor()
                .send("dev.flutter.pigeon.LXFVideoCacheHostApi.getProxyUrl", message, r -> out[0] = r);
        return out[0];
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
