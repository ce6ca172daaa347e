/*
 * Drives the AI course's lessons tab, packages tab and lesson-package detail screen under
 * Robolectric against TestBackend. Each test first calls AiTests.signedIn, which restarts the
 * backend on its seed and signs the demo account in. It then sets backend state over HTTP with
 * redeemCard or backend before it hosts the fragment or activity, so the first load sees that
 * state. Screens load asynchronously, so each check on rendered text waits with until, which
 * advances the main looper in 100 ms steps until the condition holds. Started activities are read
 * back from the shadow's next started intent.
 */
package com.robot.td.minirobot;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralretro.aicourse.api.bean.lessonsdetail.Course;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.lessons.LessonsFragment;
import com.ralretro.aicourse.task.lessonsdetail.LessonsDetailActivity;
import com.ralretro.aicourse.task.packages.PackageFragment;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.widget.player.CHPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.robot.td.minirobot.AiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AI course: lessons tab, packages tab, and lesson-package detail (play a course). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class AiLessonsTest {
    @BeforeClass
    public static void backend() {
        // Runs once for the class; signedIn later stops and restarts the backend in each test, so
        // no redeemed card or activation carries over from one test to the next.
        TestBackend.start();
    }

    @Test
    public void lessonsTabListsAdsAndOwnedPackagesAndOpensOne() {
        AiTests.signedIn();
        // Redeems the card on the backend before the fragment exists, so the course is already
        // owned when the list is fetched.
        AiTests.redeemCard("AICDEMO000000000001");
        LessonsFragment lessons = AiTests.host(new LessonsFragment());
        // The fragment is hosted alone rather than in a pager, so the visible hint that a pager
        // would set is set by hand.
        lessons.setUserVisibleHint(true);
        View view = lessons.getView();
        // Waits for text containing "Parent" to appear; the assertion below checks both the
        // owned-course section and that later section.
        until(() -> TestSupport.texts(view).contains("Parent"));
        String text = TestSupport.texts(view);
        // The expected substrings put the course name directly after its heading, so order is
        // checked as well as presence.
        assertTrue(text, text.contains("My courses\nAI for beginners\n") && text.contains("What parents say\n"));
        AiTests.click(view, "AI for beginners");
        Intent detail = shadowOf(lessons.getActivity()).getNextStartedActivity();
        assertEquals(LessonsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The lessons id and name are the extras that the detail test below also puts into its own
        // intent.
        assertEquals(1, detail.getIntExtra("lessonsId", 0));
        assertEquals("AI for beginners", detail.getStringExtra("lessonsName"));
    }

    @Test
    public void packagesTabListsActivatedKitsAndOpensTheMenuOfOne() {
        MyApplication app = AiTests.signedIn();
        // Activates a product for the demo account through the form endpoint, as another device
        // would, so a kit is listed under My kits.
        AiTests.backend("/api/activate", "AccountId=" + AiTests.DEMO + "&ProductUniqueId=12345678901234567890");
        PackageFragment packages = AiTests.host(new PackageFragment());
        packages.setUserVisibleHint(true);
        View view = packages.getView();
        until(() -> TestSupport.texts(view).contains("Explorer Plus"));
        String text = TestSupport.texts(view);
        assertTrue(text, text.contains("My kits\nExplorer Plus\n") && text.contains("More fun\n"));
        AiTests.click(view, "Explorer Plus");
        Intent menu = shadowOf(packages.getActivity()).getNextStartedActivity();
        assertEquals(CHAllMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("EXTRA_PACKAGE_FORM_VERTICAL", false));
        // Opening a kit stores the first product branch's code under AppKitType, and the second
        // entry of the first specification list under that branch code.
        String branch = app.productBranches.get(0).getCode();
        assertEquals(branch, SpUtils.getString("AppKitType"));
        assertEquals(app.specificationLists.get(0).get(1).getCode(), SpUtils.getString(branch));
        assertEquals(5, SpUtils.getInt("Scratch_Type"));
        // The opened kit then moves to the top, right after the recently used heading.
        until(() -> TestSupport.texts(view).startsWith(app.getString(R.string.app_recently_used) + "\nExplorer Plus\n"));
    }

    @Test
    public void bothTabsShowTheHeldCoursesAndKitsWhenTheAdsRequestFails() {
        AiTests.signedIn();
        AiTests.redeemCard("AICDEMO000000000001");
        AiTests.backend("/api/activate", "AccountId=" + AiTests.DEMO + "&ProductUniqueId=12345678901234567890");
        ControlManager manager = ControlManager.getInstance();
        // Loads lessons and products into the ControlManager singleton with null callbacks while
        // the backend is still up; these cached lists are what the tabs must fall back on.
        manager.loadLessons(null);
        manager.refreshProducts(null, null);
        until(() -> manager.getLessons().size() > 0 && manager.getPackages().size() > 0);
        // With the backend stopped, each request the tabs make fails, the ads request included.
        TestBackend.stop();
        try {
            LessonsFragment lessons = AiTests.host(new LessonsFragment());
            lessons.setUserVisibleHint(true);
            PackageFragment packages = AiTests.host(new PackageFragment());
            packages.setUserVisibleHint(true);
            until(() -> TestSupport.texts(lessons.getView()).contains("My courses\nAI for beginners\n")
                    && TestSupport.texts(packages.getView()).contains("My kits\nExplorer Plus\n"));
        } finally {
            // Restarts the backend even if the wait fails, so later tests in the class still reach
            // a server.
            TestBackend.start();
        }
    }

    @Test
    public void packageDetailLocksUnownedCoursesAndPlaysOwnedOnes() {
        MyApplication app = AiTests.signedIn();
        // Opens the detail screen directly, with the extras the lessons tab passes, before any
        // card is redeemed, so no course is owned yet.
        Intent intent = new Intent(app, LessonsDetailActivity.class).putExtra("lessonsId", 1).putExtra("lessonsName", "AI for beginners");
        ActivityController<LessonsDetailActivity> controller = Robolectric.buildActivity(LessonsDetailActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        until(() -> TestSupport.texts(root).contains("What is a camera?"));
        // The loading dialog must already be cleared once the course list has rendered.
        assertNull(ControlManager.getInstance().loadingDialog);
        String text = TestSupport.texts(root);
        // At first only the first section's courses are listed; Sound and words belongs to the
        // Listening section.
        assertTrue(text, text.contains("Seeing\nListening\nWhat is a camera?\n") && !text.contains("Sound and words"));
        AiTests.click(root, "What is a camera?");
        // A locked course only shows a toast; AiTests.toast also reads toasts that draw their text
        // in a view of their own.
        until(() -> "Activate a course card to open this course".equals(AiTests.toast()));
        AiTests.click(root, "Listening");
        until(() -> TestSupport.texts(root).contains("Sound and words"));
        AiTests.redeemCard("AICDEMO000000000001");
        // Pausing and resuming after the redeem makes the screen load again; the wait on
        // loadingDialog lets that load end before the click.
        controller.pause().resume();
        until(() -> ControlManager.getInstance().loadingDialog == null);
        // One more second of looper time lets posts delayed after the reload run before the course
        // is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AiTests.click(root, "Sound and words");
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CHPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the Course object as a serializable extra; 103 is the id the seeded
        // data gives Sound and words.
        assertEquals(103, ((Course) play.getSerializableExtra("PARAM_COURSE")).getId());
        controller.pause().resume();
        // After the course has played, a resume brings it back under the resume label, directly
        // before its name.
        until(() -> TestSupport.texts(root).contains("继续学习\nSound and words\n"));
    }
}
