/*
 * Covers the first screens of the course app: InitActivity's privacy dialog, MainActivity's tabs
 * and first-run guide, the home feed of ads from the backend or from cache, and redeeming codes
 * read by the scanner. main() builds a MainActivity and waits until its home fragment has a view.
 * scan() taps the scan icon, feeds a scanner result back and waits for a dialog. Consent and the
 * guide flag are read from SpUtils after the taps, so these tests check stored state as well as
 * the screen.
 */
package com.robot.td.minirobot;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ralretro.aicourse.customview.ViewFlow;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.commons.WebViewActivity;
import com.ralretro.aicourse.task.home.HomeFragment;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.aicourse.task.init.InitActivity;
import com.ralretro.aicourse.task.main.MainActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import io.flutter.embedding.android.FlutterFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.robot.td.minirobot.AiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AI course: privacy consent, main tabs, home feed and scan to redeem, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class AiHomeTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Returns the index of the shown main page. Tabs map to pages by number, so tab4 gives 4 and
     * tab2 gives 2.
     */
    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment's view exists only some time after setup returns, so tests wait here
        // before reading it.
        until(() -> main.homeFragment.getView() != null);
        return main;
    }

    @Test
    public void privacyLinksOpenPagesAndAgreeStoresConsentThenProceeds() {
        AiTests.signedIn();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The policy link opens a page but leaves the dialog up, so the agree button can still be
        // pressed afterwards.
        dialog.findViewById(R.id.privacyPolicy).performClick();
        Intent page = shadowOf(init).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Global.getPrivacyPolicyUrl(), page.getStringExtra("url"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The consent write and the move to the main screen happen in later main-looper work,
        // hence the idle before both checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtils.getBooleanOrDefault("UserAgreement_PrivacyPolicy", false));
        until(() -> shadowOf(init).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingPrivacyEndsTheAppWithoutConsent() {
        AiTests.signedIn();
        Robolectric.buildActivity(InitActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Refusing makes the app exit while the looper runs, so the idle is wrapped in
        // AiTests.exits.
        AiTests.exits(() -> shadowOf(Looper.getMainLooper()).idle());
        assertFalse(SpUtils.getBooleanOrDefault("UserAgreement_PrivacyPolicy", false));
    }

    @Test
    public void mainShowsHomeSwitchesTabsAndGuidesTheFirstRunOnce() {
        AiTests.signedIn();
        MainActivity main = main();
        assertEquals(0, page(main));
        until(() -> main.highLight != null && main.highLight.isShowing());
        // The guide has three steps, each closed by a button with the ai_guide_known text. After
        // the third step it hides and SHOW_USER_GUID is set.
        for (int step = 0; step < 3; step++) AiTests.click(main.getWindow().getDecorView(), main.getString(R.string.ai_guide_known));
        assertFalse(main.highLight.isShowing());
        assertTrue(SpUtils.getBooleanOrDefault("SHOW_USER_GUID", false));
        main.findViewById(R.id.tab4).performClick();
        assertEquals(4, page(main));
        main.findViewById(R.id.tab2).performClick();
        assertEquals(2, page(main));
        // Page 2 holds a FlutterFragment rather than a native fragment.
        assertTrue(main.fragments.get(2) instanceof FlutterFragment);
        // A second main screen built after the guide was seen never creates highLight, so the
        // field stays null.
        assertEquals(null, main().highLight);
    }

    @Test
    public void homeShowsTheBackendsAdsAndAButtonOpensItsTab() {
        AiTests.signedIn();
        MainActivity main = main();
        View home = main.homeFragment.getView();
        until(() -> TestSupport.texts(home).contains("Everyone is watching"));
        String text = TestSupport.texts(home);
        assertTrue(text, text.contains("Lessons\nKits\nHelp\nNews\n") && text.contains("Popular") && text.contains("New\n"));
        // Two banner views and three ads in group three, as the backend's ad data provides.
        assertEquals(2, ((ViewFlow) home.findViewById(R.id.vf_banner)).getViewsCount());
        assertEquals(3, DataInfoUtils.getInstance().getAdsGroupThree().size());
        // layer1 restarts MainActivity with lessonsFragment as its fragment extra.
        home.findViewById(R.id.layer1).performClick();
        Intent lessons = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals("lessonsFragment", lessons.getStringExtra("fragment"));
    }

    @Test
    public void homeWithoutBackendShowsTheCachedAds() {
        AiTests.signedIn();
        // This first load must succeed so the ads are stored before the backend goes away.
        until(() -> TestSupport.texts(main().homeFragment.getView()).contains("Everyone is watching"));
        // With the backend stopped, a fresh main screen can show the ad buttons only from what was
        // stored. The finally block restarts the backend because the other tests in this class
        // rely on it.
        TestBackend.stop();
        try {
            HomeFragment home = main().homeFragment;
            until(() -> TestSupport.texts(home.getView()).contains("Lessons\nKits\nHelp\nNews\n"));
        } finally {
            TestBackend.start();
        }
    }

    /** Scans with the home's scan icon as the user does; the scanner's answer is the code. */
    private static void scan(MainActivity main, String code) {
        // Clears earlier dialogs so that the wait below sees this scan's dialog and not the
        // previous one.
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.homeFragment.getView().findViewById(R.id.iv_scan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CHQRCodeScanActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // Returns the code as the scanner's result under QR_CODE, with the scanner activity's own
        // result code.
        shadowOf(main).receiveResult(scanner.intent, CHQRCodeScanActivity.resultCode, new Intent().putExtra("QR_CODE", code));
        until(() -> !AiTests.dialogText().isEmpty());
    }

    @Test
    public void scannedCourseCardRedeemsAndUnlocksItsPackage() {
        MyApplication app = AiTests.signedIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main();
        // This card code redeems on the backend, and the lessons list then holds exactly one
        // entry.
        scan(main, "AICDEMO000000000001");
        assertTrue(AiTests.dialogText(), AiTests.dialogText().startsWith(app.getString(R.string.Redemption_Succeed)));
        until(() -> ControlManager.getInstance().getLessons().size() == 1);
    }

    @Test
    public void scannedCodesOtherThanAGoodCardActivateAKitOrExplain() {
        MyApplication app = AiTests.signedIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main();
        scan(main, "AICUNKNOWNCARD00000");
        // An unknown card shows the text for server error 11609. A 20-digit code activates a kit
        // and adds one package. Plain text gets the Go_To_Wechat message.
        assertTrue(AiTests.dialogText(), AiTests.dialogText().startsWith(CHOkHttpHelper.getInstance().getErrorMessage(main, 11609)));
        scan(main, "12345678901234567890");
        assertTrue(AiTests.dialogText(), AiTests.dialogText().startsWith(app.getString(R.string.Active_Success)));
        until(() -> ControlManager.getInstance().getPackages().size() == 1);
        scan(main, "hello");
        assertTrue(AiTests.dialogText(), AiTests.dialogText().startsWith(app.getString(R.string.Go_To_Wechat)));
    }
}
