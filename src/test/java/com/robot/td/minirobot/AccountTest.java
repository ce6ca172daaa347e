/*
 * Drives the login screen and the kit activation screen through their views as a user would, then
 * checks the result code, the stored account id, a toast or a dialog's text. TestBackend starts
 * once for the class, and TestSupport.reset runs before each test. signIn is the shared first
 * step, and the activation test needs a finished login before it opens the kit screen.
 */
package com.robot.td.minirobot;

import android.widget.CheckBox;
import android.widget.TextView;

import com.robot.td.minirobot.ui.activity.account.CHLoginActivity;
import com.robot.td.minirobot.ui.activity.setting.CHKitsSelectActivity;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24 (login) and 4 (kit activation) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void reset() {
        TestSupport.reset();
    }

    private static CHLoginActivity signIn(String name, String password) {
        CHLoginActivity login = Robolectric.buildActivity(CHLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.accountEditText)).setText(name);
        ((TextView) login.findViewById(R.id.passwordEditText)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        // The click only starts the login, so callers wait with TestBackend.idleUntil before
        // asserting anything.
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresTheAccount() {
        CHLoginActivity login = signIn("demo", "demo123");
        // Here a finishing activity marks a successful login, and the result code and account id
        // are checked only after it.
        TestBackend.idleUntil(login::isFinishing);
        assertEquals(CHLoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        assertFalse(DataInfoUtils.getInstance().getAccountId().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheError() {
        CHLoginActivity login = signIn("demo", "wrong-password");
        TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The expected text comes from the app's own error lookup for code 10002, so this test
        // never hard-codes the wording.
        assertEquals(CHOkHttpHelper.getInstance().getErrorMessage(login, 10002), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void unknownActivationCodeShowsTheError() {
        CHLoginActivity login = signIn("demo", "demo123");
        // The login must finish first so that an account is stored before the activation request
        // is sent.
        TestBackend.idleUntil(login::isFinishing);
        CHKitsSelectActivity kits = Robolectric.buildActivity(CHKitsSelectActivity.class).setup().get();
        ((TextView) kits.findViewById(R.id.activeEditText)).setText("NO-SUCH-CODE");
        kits.findViewById(R.id.activeBtn).performClick();
        // The dialog must be showing, not just created, because getLatestDialog can still return a
        // dismissed one.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The texts are collected from the whole decor view, so the message matches wherever it
        // sits in the layout.
        String text = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text, text.contains("Unknown activation code"));
    }
}
