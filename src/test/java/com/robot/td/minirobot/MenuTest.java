/*
 * Robolectric tests that drive the main menu activity against a local test backend and check which
 * activity it starts, or which toast or dialog it shows. Each test stores a kit and builds
 * CHAllMenuActivity. Most tests then wait until the model list adapter exists before clicking
 * buttons and inspecting the intents, toasts or dialogs that follow. The backend starts once per
 * class, while each test first resets shared state, waits for the application's data and binds the
 * USB service. Shared helpers cover the build-and-wait step, reading started intents and list
 * names, and the multi-step flows that several tests repeat: Wi-Fi plus download confirmation, a
 * scanner round trip, and a saved controller. Asynchronous work is awaited by polling conditions
 * with TestBackend.idleUntil, or by advancing the main looper one second with idle.
 */
package com.robot.td.minirobot;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jzvd.Jzvd;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.ui.activity.album.ShowPhotoActivity;
import com.robot.td.minirobot.ui.activity.control.ControlActivity;
import com.robot.td.minirobot.ui.activity.control.edit.EditModelActivity;
import com.robot.td.minirobot.ui.fragment.showphoto.CHShowPhotoFragment;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.ui.activity.aivideo.CHAIVideoListActivity;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHBlocklyPracticeActivity;
import com.robot.td.minirobot.ui.activity.setting.CHKitsSelectActivity;
import com.robot.td.minirobot.ui.activity.setting.CHSettingActivity;
import com.robot.td.minirobot.ui.activity.tutorial.CHBuyVideoActivity;
import com.robot.td.minirobot.ui.activity.tutorial.CHDevicesListActivity;
import com.robot.td.minirobot.ui.activity.tutorial.CHTeachListActivity;
import com.robot.td.minirobot.ui.activity.tutorial.CHTeachingVideoActivity;
import com.robot.td.minirobot.ui.activity.tutorial.ConstructDetailActivity;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.widget.player.CHJzvdStdShowShareButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 (main menu), 7 (2D build instructions), 8 (model video), 29 (QR quick entry), 30 (update check), 31 (news). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Set from RuntimeEnvironment before every test; tests read its dataReady flag and videoMap
     * and use it as the context for system services, strings and preferences.
     */
    private MyApplication app;

    /**
     * Started once for the whole class rather than per test, so a test that stops the backend must
     * start it again before it returns.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void reset() {
        // Shared state is reset first, and the wait on dataReady keeps a test from building the
        // menu before the application has finished loading its data.
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
        TestSupport.bindUsbService(app);
    }

    /**
     * Advances the main looper clock by one second, running tasks posted or due within that span;
     * anything delayed longer stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Stores kit index 0 with the given spec, builds the activity through setup, and polls until
     * the model list fragment and its adapter exist so names can read them. The extra idle then
     * lets posted list updates land.
     */
    private CHAllMenuActivity menu(int spec) {
        TestSupport.storeKit(app, 0, spec);
        CHAllMenuActivity menu = Robolectric.buildActivity(CHAllMenuActivity.class).setup().get();
        TestBackend.idleUntil(() -> menu.modelListFragment != null && menu.modelListFragment.listAdapter != null);
        idle();
        return menu;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the started
     * activities in order; the result is null when nothing was started.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * getData is cast unchecked to a model list; each name is followed by a comma, so Rover and
     * Tractor give "Rover,Tractor," and an empty list gives "".
     */
    @SuppressWarnings("unchecked")
    private static String names(CHAllMenuActivity menu) {
        StringBuilder out = new StringBuilder();
        for (ModelBean model : (ArrayList<ModelBean>) menu.modelListFragment.listAdapter.getData()) out.append(model.getName()).append(',');
        return out.toString();
    }

    @Test
    public void menuShowsTheGroupsOfTheKitAndRoutesItsButtons() {
        // The spec 0 kit has three groups; the first lists Rover and Tractor, and centring group
        // index 2 reloads the list with that group's single model.
        CHAllMenuActivity menu = menu(0);
        assertEquals(3, menu.menuFragment.adapter.getItemCount());
        assertEquals("Rover,Tractor,", names(menu));
        menu.menuFragment.scrollToCenter(2);
        idle();
        assertEquals("Crab,", names(menu));
        // Each button is clicked and its intent consumed before the next click, so every assertion
        // sees only the activity that click started.
        menu.findViewById(R.id.courseBtn).performClick();
        Intent course = shadowOf(menu).getNextStartedActivity();
        assertEquals(CHTeachingVideoActivity.class.getName(), course.getComponent().getClassName());
        // The course button passes the kit's tariff id in the TariffId extra.
        assertEquals("TARIFF-EXPLORER", course.getStringExtra("TariffId"));
        menu.findViewById(R.id.teachBtn).performClick();
        assertEquals(CHTeachListActivity.class.getName(), started(menu));
        menu.findViewById(R.id.switchingkitBtn).performClick();
        assertEquals(CHKitsSelectActivity.class.getName(), started(menu));
        // The back icon on this screen opens settings instead of closing the menu.
        menu.findViewById(R.id.iv_back).performClick();
        assertEquals(CHSettingActivity.class.getName(), started(menu));
        menu.findViewById(R.id.aiVideoBtn).performClick();
        assertEquals(CHAIVideoListActivity.class.getName(), started(menu));
        menu.findViewById(R.id.quickStartBtn).performClick();
        assertEquals(CHBlocklyPracticeActivity.class.getName(), started(menu));
    }

    /** A form that lacks one of its keys is left out; the other forms of its group still show. */
    @Test
    public void formMissingAKeyIsLeftOutOfItsGroup() throws Exception {
        // storeKit returns the stored kit, and its extra JSON is edited before the activity is
        // built, so the menu parses the form with ControlUrl already gone.
        ModelBean kit = TestSupport.storeKit(app, 2, 0);
        kit.getExtra().getJSONArray("Types").getJSONObject(0).getJSONArray("Forms").getJSONObject(0).remove("ControlUrl");
        CHAllMenuActivity menu = Robolectric.buildActivity(CHAllMenuActivity.class).setup().get();
        TestBackend.idleUntil(() -> menu.modelListFragment != null && menu.modelListFragment.listAdapter != null);
        assertEquals("Light follower,", names(menu));
    }

    /** The device is on a working Wi-Fi; the build asks to download the manual and is told yes. */
    private CHAllMenuActivity downloadManual() {
        // Marks the active network as validated Wi-Fi. The build click then shows a confirmation
        // dialog, whose positive button is pressed to accept the download.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        CHAllMenuActivity menu = menu(0);
        menu.findViewById(R.id.buildBtn).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return menu;
    }

    @Test
    public void buildDownloadsTheManualAndShowsItsPages() {
        CHAllMenuActivity menu = downloadManual();
        // The download runs in the background, so the test polls until the detail activity has
        // been started.
        TestBackend.idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent detail = shadowOf(menu).getNextStartedActivity();
        assertEquals(ConstructDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Not made visible: Robolectric's legacy graphics cannot decode the step PNGs from files.
        ConstructDetailActivity pages = Robolectric.buildActivity(ConstructDetailActivity.class, detail).create().start().get();
        // The title joins the model name and the page counter; here page 1 of 3.
        assertEquals("Rover  1/3", pages.titleView.getText().toString());
        // The second click is checked without waiting, so the manual already on the device opens
        // straight away.
        menu.findViewById(R.id.buildBtn).performClick();
        assertEquals(ConstructDetailActivity.class.getName(), started(menu));
    }

    @Test
    public void failedManualDownloadIsReportedAndOpensNothing() {
        // With the backend down the download must fail; finally restarts it because the other
        // tests rely on the single start in backend.
        TestBackend.stop();
        try {
            CHAllMenuActivity menu = downloadManual();
            // Polls until the latest toast carries the download_failed text, then checks that no
            // page was opened.
            TestBackend.idleUntil(() -> app.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(menu).getNextStartedActivity());
        } finally {
            TestBackend.start();
        }
    }

    @Test
    public void videoPlaysThroughTheProxyAndFindsNoTv() {
        CHAllMenuActivity menu = menu(0);
        // Clicking the video button leaves its player in Jzvd.CURRENT_JZVD, and the URL it plays
        // must be the proxy cache server's URL for the original media file.
        menu.findViewById(R.id.videoBtn).performClick();
        CHJzvdStdShowShareButton player = (CHJzvdStdShowShareButton) Jzvd.CURRENT_JZVD;
        String original = TestBackend.server.baseUrl() + "/media/form-01.mp4";
        assertEquals(MyApplication.getProxyCacheServer(app).getProxyUrl(original), player.jzDataSource.getCurrentUrl().toString());
        // Sharing hands the device list the original URL, not the proxied one.
        player.shareButton.performClick();
        Intent cast = shadowOf(menu).getNextStartedActivity();
        assertEquals(CHDevicesListActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(original, cast.getStringExtra("url"));
        CHDevicesListActivity devices = Robolectric.buildActivity(CHDevicesListActivity.class, cast).setup().get();
        idle();
        // With no TV found the list stays empty, yet the activity keeps running.
        assertEquals(0, devices.devicesListFragment.adapter.getItemCount());
        assertFalse(devices.isFinishing());
    }

    private void scan(CHAllMenuActivity menu, String code) {
        // Granting the camera first lets the message button start the scanner. The code is typed
        // into the card field and submitted, and the scanner's result code and intent are passed
        // back to the menu as onActivityResult would deliver them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        menu.findViewById(R.id.messageBtn).performClick();
        Intent toScan = shadowOf(menu).getNextStartedActivity();
        CHQRCodeScanActivity scanner = Robolectric.buildActivity(CHQRCodeScanActivity.class, toScan).setup().get();
        ((TextView) scanner.findViewById(R.id.cardEditText)).setText(code);
        scanner.findViewById(R.id.activeBtn).performClick();
        assertTrue(scanner.isFinishing());
        shadowOf(menu).receiveResult(toScan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void qrOfTheCurrentKitOpensItsCourseAtThePaidVideo() {
        // A signed-in user with kit spec 1 scans the code of that kit. The course then opens, and
        // its video screen starts the purchase activity with an order containing INV-E3.
        TestSupport.signIn("demo", "demo123");
        CHAllMenuActivity menu = menu(1);
        scan(menu, "kit-explorer-plus");
        TestBackend.idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent course = shadowOf(menu).getNextStartedActivity();
        assertEquals(CHTeachingVideoActivity.class.getName(), course.getComponent().getClassName());
        CHTeachingVideoActivity videos = Robolectric.buildActivity(CHTeachingVideoActivity.class, course).setup().get();
        TestBackend.idleUntil(() -> shadowOf(videos).peekNextStartedActivity() != null);
        Intent buy = shadowOf(videos).getNextStartedActivity();
        assertEquals(CHBuyVideoActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("OrderInfo").contains("INV-E3"));
        // The scan flow leaves the AppPath preference unset.
        assertNull(SpUtils.getString("AppPath"));
    }

    @Test
    public void qrOfAnotherKitSwitchesKitsAndAnUnknownOneIsReported() {
        TestSupport.signIn("demo", "demo123");
        CHAllMenuActivity menu = menu(0);
        // With kit spec 0 the scanned code names another kit, so the menu sends the user to kit
        // selection, which reports No_Active when it is set up.
        scan(menu, "KIT-EXPLORER-PLUS");
        TestBackend.idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent kits = shadowOf(menu).getNextStartedActivity();
        assertEquals(CHKitsSelectActivity.class.getName(), kits.getComponent().getClassName());
        Robolectric.buildActivity(CHKitsSelectActivity.class, kits).setup();
        assertEquals(app.getString(R.string.No_Active), ShadowToast.getTextOfLatestToast());
        assertNull(SpUtils.getString("AppPath"));
        // A code the backend does not know yields the No_Such_Kit toast and starts nothing.
        scan(menu, "NO-SUCH-QR");
        TestBackend.idleUntil(() -> app.getString(R.string.No_Such_Kit).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void newerVersionOffersTheDownload() {
        // The installed version is set to 0.9 so the backend's 1.0 counts as newer. A resolve
        // entry is registered so the apk's view intent has a handler.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        String apk = TestBackend.server.baseUrl() + "/files/app-release.apk";
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(apk));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, browser);
        CHAllMenuActivity menu = menu(0);
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = TestSupport.texts(update.getWindow().getDecorView());
        assertTrue(text, text.contains("0.9 ==> 1.0"));
        // Accepting the dialog starts an ACTION_VIEW intent whose data is the apk URL.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(apk, next.getDataString());
        // 1.9.0 against 1.10.0 must still offer the update, so versions are not compared as plain
        // text, where "1.10.0" would sort before "1.9.0".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        menu.checkAppUpdate("{\"rows\":[{\"Version\":\"1.10.0\",\"DownloadAddress\":\"" + apk + "\"}]}");
        text = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text, text.contains("1.9.0 ==> 1.10.0"));
    }

    @Test
    public void publishedNewsIsShownInADialog() {
        // A client id is stored before the menu is built; the news dialog is recognised by its
        // webView.
        SpUtils.putString("ClientId", "client-1");
        menu(0);
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.webView) != null);
        Dialog news = ShadowDialog.getLatestDialog();
        assertTrue(news.isShowing());
        WebView page = news.findViewById(R.id.webView);
        assertEquals("<h3>New models</h3><p>Three new models for the Explorer kit.</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // The dialog's back view dismisses it.
        news.findViewById(R.id.back).performClick();
        assertFalse(news.isShowing());
    }

    /** A controller saved as EditModelActivity saves it, then the menu's custom group (create) on screen. */
    private static void saveController(CHAllMenuActivity menu, String name) {
        // The mode is written through DBUtils3_0 with the create icon. The list reloads custom
        // modes and the menu centres group 0, where saved controllers appear.
        ModeBean saved = new ModeBean();
        saved.setName(name);
        saved.setIcon(R.drawable.control_create);
        DBUtils3_0.updateMode(saved);
        menu.modelListFragment.reloadCustomModes();
        menu.menuFragment.scrollToCenter(0);
        idle();
    }

    /** The saved controller drives from Control, and opens in the editor in edit mode (iv_edit). */
    @Test
    public void savedControllerDrivesAndEditsInEditMode() {
        CHAllMenuActivity menu = menu(0);
        saveController(menu, "Digger");
        // The saved controller sits at list position 1, so the list is centred there before
        // Control is clicked.
        menu.modelListFragment.scrollToCenter(1);
        idle();
        menu.findViewById(R.id.controlBtn).performClick();
        Intent drive = shadowOf(menu).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), drive.getComponent().getClassName());
        assertEquals("Digger", drive.getStringExtra("model_name"));
        // Toggling edit mode makes the same Control button open the editor instead of
        // ControlActivity.
        menu.findViewById(R.id.iv_edit).performClick();
        menu.findViewById(R.id.controlBtn).performClick();
        assertEquals(EditModelActivity.class.getName(), started(menu));
    }

    /** The edit button with nothing saved, and the delete question before the name. */
    @Test
    public void editModeTextsReadRight() {
        CHAllMenuActivity menu = menu(0);
        menu.findViewById(R.id.iv_edit).performClick();
        // Before anything is saved, the edit button only shows this toast.
        assertEquals("Nothing saved yet: nothing to edit or delete.", ShadowToast.getTextOfLatestToast());
        saveController(menu, "Lifter");
        // Deleting position 1 asks first; the dialog text opens with the controller's name.
        menu.modelListFragment.deleteClickListener.onDelete(1);
        String question = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(question, question.startsWith("Delete: Lifter\n"));
    }

    @Test
    public void kitWithoutCourseOrTutorialsShowsNoSuchButtons() {
        // Clearing videoMap and storing kit index 2 leaves no course or tutorials. The activity is
        // checked right after setup without waiting for the list.
        app.videoMap.clear();
        TestSupport.storeKit(app, 2, 0);
        CHAllMenuActivity menu = Robolectric.buildActivity(CHAllMenuActivity.class).setup().get();
        for (int id : new int[]{R.id.courseBtn, R.id.teachBtn, R.id.tdprogramBtn}) {
            assertEquals(View.GONE, menu.findViewById(id).getVisibility());
        }
    }

    @Test
    public void questionMarkShowsTheHelpPage() {
        CHAllMenuActivity menu = menu(0);
        // The help page is built from the started intent and shows a single image, help_us.
        menu.findViewById(R.id.iv_question).performClick();
        ShowPhotoActivity help = Robolectric.buildActivity(ShowPhotoActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        CHShowPhotoFragment pages = (CHShowPhotoFragment) help.getSupportFragmentManager().findFragmentById(R.id.imageBG);
        assertEquals(1, pages.recyclerView.getAdapter().getItemCount());
        assertEquals(R.drawable.help_us, pages.photos.get(0));
    }
}
