/*
 * Runs the AI-course start through Robolectric and checks that it can be launched on its own. The
 * first test waits for app data, marks the agreement accepted, then starts InitActivity. It steps
 * the clock until login opens, signs in, passes the login result back and expects the home screen.
 * The second test asks the package manager for the app's launcher activities.
 */
package com.robot.td.minirobot;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.ralretro.aicourse.task.init.InitActivity;
import com.ralretro.aicourse.task.main.MainActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.account.CHLoginActivity;
import com.robot.td.minirobot.utils.SpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The AI-course start: InitActivity, after the ad countdown, opens login, then the home for the account's child. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void reset() {
        TestSupport.reset();
    }

    @Test
    public void agreedStartSignsInThenOpensTheHome() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
        // Marks the user agreement and privacy policy as accepted before InitActivity is built.
        SpUtils.putBoolean("UserAgreement_PrivacyPolicy", true);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Each poll moves the main looper clock forward by one second, so a countdown advances
        // until InitActivity starts its next screen.
        TestBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(init).peekNextStartedActivity() != null;
        });
        Intent login = shadowOf(init).getNextStartedActivity();
        assertEquals(CHLoginActivity.class.getName(), login.getComponent().getClassName());
        CHLoginActivity signIn = Robolectric.buildActivity(CHLoginActivity.class, login).setup().get();
        ((android.widget.TextView) signIn.findViewById(R.id.accountEditText)).setText("demo");
        ((android.widget.TextView) signIn.findViewById(R.id.passwordEditText)).setText("demo123");
        ((android.widget.CheckBox) signIn.findViewById(R.id.checkBox)).setChecked(true);
        signIn.findViewById(R.id.loginBtn).performClick();
        TestBackend.idleUntil(signIn::isFinishing);
        // The separately built login screen does not return its result on its own, so its result
        // code is delivered to InitActivity by hand, with no data intent.
        shadowOf(init).receiveResult(login, shadowOf(signIn).getResultCode(), null);
        TestBackend.idleUntil(() -> shadowOf(init).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initActivityHasALauncherEntryOfItsOwn() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Keeps only the launcher entry whose activity is InitActivity; if there is none, an
        // AssertionError fails the test.
        ResolveInfo entry = pm.queryIntentActivities(launcher, 0).stream()
                .filter(r -> r.activityInfo.name.equals(InitActivity.class.getName())).findFirst().orElseThrow(AssertionError::new);
        assertEquals("AI course", entry.loadLabel(pm).toString());
    }
}
