/*
 * Drives the build flow from the menu while the network reports validated Wi-Fi, then checks two
 * things: that the kit's model files land in its model directory, and that the viewer activity is
 * started with the product id. It then opens that viewer and queries its embedded HTTP server over
 * a real socket. The backend is started once per class. Each test resets state, waits for app data
 * and binds the USB service before using anything. Teardown destroys the viewer and then waits
 * until its server reports it is no longer running, before another test starts.
 */
package com.robot.td.minirobot;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.webkit.WebView;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.threejs.CHThreejsActivity;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.utils.DownLoadUtils;
import com.yanzhenjie.andserver.Server;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7, 3D: the build downloads the 3D manual and the viewer's local server hands out its page and the model. */
@RunWith(RobolectricTestRunner.class)
public class Build3dTest {
    private MyApplication app;
    /**
     * Kept as fields so teardown can finish the viewer and wait on its server even when an
     * assertion fails partway through.
     */
    private ActivityController<CHThreejsActivity> viewer;
    private Server server;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void reset() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Polls until the application has finished loading its data, so the menu built later sees
        // it.
        TestBackend.idleUntil(() -> app.dataReady);
        TestSupport.bindUsbService(app);
    }

    @After
    public void stopServer() {
        // Runs pause, stop and destroy in the lifecycle order; the server wait that follows relies
        // on the viewer having been torn down.
        if (viewer != null) viewer.pause().stop().destroy();
        if (server != null) TestBackend.idleUntil(() -> !server.isRunning());
    }

    /**
     * Reads the whole body as ISO-8859-1, which maps each byte to exactly one char. Converting
     * back with the same charset therefore restores the original bytes, which the closing
     * byte-for-byte model check relies on.
     */
    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "ISO-8859-1");
        }
    }

    @Test
    public void build3dDownloadsTheModelAndServesItToTheViewer() throws Exception {
        // Makes the active network report Wi-Fi transport with a validated connection before the
        // menu exists, so any connectivity check made during the build sees Wi-Fi.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        TestSupport.storeKit(app, 0, 0);
        CHAllMenuActivity menu = Robolectric.buildActivity(CHAllMenuActivity.class).setup().get();
        TestBackend.idleUntil(() -> menu.modelListFragment != null && menu.modelListFragment.listAdapter != null);
        // Centres the entry at index 1 and lets one second of main-looper time pass, so the scroll
        // settles before the build button reads the selection.
        menu.modelListFragment.scrollToCenter(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.findViewById(R.id.buildBtn).performClick();
        // Two confirmations in order: the custom dialog's right button, then the positive button
        // of the AlertDialog it leads to. getLatestDialog only returns the newest dialog, so the
        // second lookup sees the second one.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download finishes asynchronously, so this polls until the menu has queued the next
        // activity rather than reading it at once.
        TestBackend.idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(CHThreejsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("form-02", intent.getStringExtra("ProductId"));
        // The model file is not checked here. The final assertion reads it with
        // Files.readAllBytes, which throws if it was never downloaded.
        File glb = new File(DownLoadUtils.getModelDir(app, "form-02", true), "model.glb");
        assertTrue(new File(glb.getParentFile(), "model.png").isFile());

        // Built from the very intent the menu produced, so the viewer receives the same ProductId
        // extra.
        viewer = Robolectric.buildActivity(CHThreejsActivity.class, intent).setup();
        server = viewer.get().server;
        WebView web = (WebView) viewer.get().tbsWebView.getView();
        ShadowWebView page = shadowOf(web);
        // Waits until the viewer has asked its WebView for the index page, which it does only
        // after setting up the server queried next.
        TestBackend.idleUntil(() -> "http://localhost:8080/index.html".equals(page.getLastLoadedUrl()));
        // Fetches through the loopback address on the same port over a real socket; the content
        // check confirms the served page defines the model-loading hook.
        assertTrue(get("http://127.0.0.1:8080/index.html").contains("window.loadModel"));
        // Robolectric's browser engine is a stub that reports progress 0; here it reports the page as loaded (100).
        Object engine = ReflectionHelpers.getField(web, "mProvider");
        // A dynamic proxy over all interfaces of the engine answers getProgress with 100 and
        // forwards every other call unchanged to the original engine object.
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(engine.getClass().getClassLoader(), engine.getClass().getInterfaces(),
                (proxy, method, args) -> "getProgress".equals(method.getName()) ? (Object) 100 : method.invoke(engine, args)));
        // Calls the client's finish callback by hand, since the stub engine never fires it; this
        // is what leads the viewer to evaluate the script read next.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        String js = page.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("loadModel("));
        // Drops the 10-character "loadModel(" prefix and the closing parenthesis, then wraps the
        // rest in brackets so the argument list parses as a JSON array. For
        // loadModel("u","1","{...}") this gives three elements, the third holding a JSON object
        // that maps the image name to its URL.
        JSONArray args = new JSONArray("[" + js.substring(10, js.length() - 1) + "]");
        assertEquals("http://localhost:8080/form-02_3d/model.glb", args.getString(0));
        assertEquals("1", args.getString(1));
        assertEquals("http://localhost:8080/form-02_3d/model.png", new JSONObject(args.getString(2)).getString("model.png"));
        // Compares the downloaded file byte for byte with what the server returns for the model
        // URL.
        assertArrayEquals(Files.readAllBytes(glb.toPath()), get(args.getString(0).replace("localhost", "127.0.0.1")).getBytes("ISO-8859-1"));
    }
}
