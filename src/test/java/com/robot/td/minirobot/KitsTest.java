/*
 * Walks the kit screens: the gender and age questionnaire, the kit picker with activation, locked
 * kits, and the kit picker for an external app type. Each test resets shared state and waits for
 * the application's data. It builds each screen from the intent the previous one fired and then
 * clicks list rows. Kit choices are checked through the preferences they leave: AppKitType holds
 * the branch code, a preference keyed by the branch holds the kit code, and Scratch_Type is also
 * checked.
 */
package com.robot.td.minirobot;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.ui.activity.setting.CHFirstExternalActivity;
import com.robot.td.minirobot.ui.activity.setting.CHKitsSelectActivity;
import com.robot.td.minirobot.ui.activity.statistics.CHAgeSelectActivity;
import com.robot.td.minirobot.ui.activity.statistics.CHGenderSelectActivity;
import com.robot.td.minirobot.ui.view.CHKitsItemView;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 (gender/age questionnaire), 4 (pick and activate a kit) and 5 (kit picker of the external app types). */
@RunWith(RobolectricTestRunner.class)
public class KitsTest {
    /**
     * Supplies productBranches, specificationLists and extraList, against which the kit rows and
     * stored codes are compared.
     */
    private MyApplication app;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void reset() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
    }

    private static void idle() {
        // Advances the main looper clock by one second, so work posted by setup, such as list
        // layout and video start, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the item at position of a laid-out list. */
    private static void clickItem(RecyclerView list, int position) {
        // Scrolling first makes the row get laid out; without that,
        // findViewHolderForAdapterPosition can return null and the click would throw.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void genderAndAgeReachTheKitPickerWhichUploadsThem() {
        CHGenderSelectActivity gender = Robolectric.buildActivity(CHGenderSelectActivity.class).setup().get();
        idle();
        // The gender screen is expected to play the unboxing video through the proxy cache, so the
        // player's URL is compared with the proxy URL, not the backend URL.
        String intro = MyApplication.getProxyCacheServer(app).getProxyUrl(TestBackend.server.baseUrl() + "/media/explorer-unboxing.mp4");
        assertEquals(intro, Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString());
        gender.findViewById(R.id.girlBtn).performClick();
        Intent toAge = shadowOf(gender).getNextStartedActivity();
        // The default of 1 means a missing extra fails the check; the girl button must send 0.
        assertEquals(0, toAge.getIntExtra("gender", 1));
        CHAgeSelectActivity age = Robolectric.buildActivity(CHAgeSelectActivity.class, toAge).setup().get();
        age.findViewById(R.id.ageBtn2).performClick();
        Intent toKits = shadowOf(age).getNextStartedActivity();
        assertEquals(CHKitsSelectActivity.class.getName(), toKits.getComponent().getClassName());
        assertEquals("4~7", toKits.getStringExtra("age"));
        assertEquals(0, toKits.getIntExtra("gender", 1));
        assertTrue(toKits.getBooleanExtra("IsHideBack", false));

        // Signing in happens only now, after the questionnaire, before the picker that uploads
        // gender and age.
        TestSupport.signIn("demo", "demo123");
        CHKitsSelectActivity kits = Robolectric.buildActivity(CHKitsSelectActivity.class, toKits).setup().get();
        idle();
        assertEquals(View.INVISIBLE, kits.backView.getVisibility());
        clickItem(kits.mRecyclerView, 0);
        TestBackend.idleUntil(() -> shadowOf(kits).peekNextStartedActivity() != null);
        assertEquals(CHAllMenuActivity.class.getName(), shadowOf(kits).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SpUtils.getBooleanOrDefault("Is_Upload_Gender_Age", false));
    }

    @Test
    public void activationCodeUnlocksTheKitAndPickingItStoresIt() {
        // Restarts the backend, so the activation below runs against a freshly started backend.
        TestBackend.stop();
        TestBackend.start();
        TestSupport.signIn("demo", "demo123");
        CHKitsSelectActivity kits = Robolectric.buildActivity(CHKitsSelectActivity.class).setup().get();
        idle();
        ModelBean plus = app.specificationLists.get(0).get(1);
        // The second kit of the first branch starts at position 5 or later in the picker. The wait
        // below expects it to move before position 5 once extraList holds its code.
        assertTrue(kits.kitsList.indexOf(plus) >= 5);
        ((TextView) kits.findViewById(R.id.activeEditText)).setText("12345678901234567890");
        kits.findViewById(R.id.activeBtn).performClick();
        TestBackend.idleUntil(() -> app.extraList.contains(plus.getCode()) && kits.kitsList.indexOf(plus) < 5);
        String dialog = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains(app.getString(R.string.Active_Success)));
        int position = kits.kitsList.indexOf(plus);
        clickItem(kits.mRecyclerView, position);
        View lock = kits.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lockIcon);
        assertEquals(View.GONE, lock.getVisibility());
        TestBackend.idleUntil(() -> shadowOf(kits).peekNextStartedActivity() != null);
        assertEquals(CHAllMenuActivity.class.getName(), shadowOf(kits).getNextStartedActivity().getComponent().getClassName());
        String branch = app.productBranches.get(0).getCode();
        assertEquals(branch, SpUtils.getString("AppKitType"));
        assertEquals(plus.getCode(), SpUtils.getString(branch));
        // Unlike the Flutter openProduct test, which expects 1, picking this kit in the picker is
        // expected to store Scratch_Type 5.
        assertEquals(5, SpUtils.getIntOrDefault("Scratch_Type", 0));
    }

    @Test
    public void lockedKitIsNotStoredButOpensTheScanner() {
        TestSupport.signIn("demo", "demo123");
        // Camera permission is granted before the locked kit is tapped and the scanner is expected
        // to open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CHKitsSelectActivity kits = Robolectric.buildActivity(CHKitsSelectActivity.class).setup().get();
        idle();
        // The first kit of the third branch is taken to be a locked kit for the signed-in demo
        // account.
        ModelBean locked = app.specificationLists.get(2).get(0);
        clickItem(kits.mRecyclerView, kits.kitsList.indexOf(locked));
        // A locked kit leaves AppKitType unset; the dialog's close button is what leads on to the
        // scanner.
        assertNull(SpUtils.getString("AppKitType"));
        ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn).performClick();
        Intent scan = shadowOf(kits).getNextStartedActivity();
        assertEquals(CHQRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void externalAppTypePicksTheKitOnTheCentredBranch() {
        Context appContext = Global.context;
        // Global.context is replaced by a wrapper that reports another package name, so code that
        // reads the package through it takes the external app path.
        Global.context = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.ralretro.makerzoid";
            }
        };
        try {
            CHAgeSelectActivity age = Robolectric.buildActivity(CHAgeSelectActivity.class).setup().get();
            // On the external path, the age screen goes to CHFirstExternalActivity instead of the
            // kit picker.
            age.findViewById(R.id.ageBtn3).performClick();
            Intent toKits = shadowOf(age).getNextStartedActivity();
            assertEquals(CHFirstExternalActivity.class.getName(), toKits.getComponent().getClassName());
            CHFirstExternalActivity first = Robolectric.buildActivity(CHFirstExternalActivity.class, toKits).setup().get();
            // Waits until the fragment exists and has chosen a kit id; on this path the chosen id
            // is the first branch's code, not a kit code.
            TestBackend.idleUntil(() -> first.fragment != null && first.fragment.selectedKitId != null);
            ModelBean branch = app.productBranches.get(0);
            assertEquals(branch.getCode(), first.fragment.selectedKitId);
            // Each branch row is a CHKitsItemView with its own nested list, so the click goes to
            // the first kit inside the first row.
            CHKitsItemView row = (CHKitsItemView) first.fragment.layoutManager.findViewByPosition(0);
            clickItem(row.recyclerView, 0);
            TestBackend.idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
            assertEquals(CHAllMenuActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
            assertEquals(branch.getCode(), SpUtils.getString("AppKitType"));
            assertEquals(app.specificationLists.get(0).get(0).getCode(), SpUtils.getString(branch.getCode()));
            assertTrue(SpUtils.getBooleanOrDefault("Is_Upload_Gender_Age", false));
        } finally {
            // Restored in finally, so later tests see the real context even when an assertion
            // fails.
            Global.context = appContext;
        }
    }
}
