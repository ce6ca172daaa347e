/*
 * Covers the login paths besides password entry: one-key, WeChat and QQ buttons, mail
 * registration, code login, password change, the account screen and logout. The backend starts
 * once per class, so each test uses a fresh address from newAddress() to avoid accounts from other
 * tests. Screens with a code countdown are built through codeScreen(), which records their
 * controllers; destroyCodeScreens() tears them down after each test. requestCode() reads each code
 * straight from the backend. login() posts a password login directly, to check what the screens
 * stored.
 */
package com.robot.td.minirobot;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.SplashActivity;
import com.robot.td.minirobot.ui.activity.account.CHMineInfoActivity;
import com.robot.td.minirobot.ui.activity.account.CHLoginActivity;
import com.robot.td.minirobot.ui.activity.account.CHPhoneVerifyActivity;
import com.robot.td.minirobot.ui.activity.account.CHRegisterActivity;
import com.robot.td.minirobot.ui.activity.account.CHUpdatePasswordActivity;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24 (login paths besides the password), 25 (code verification, password change), 26 (account info, logout). */
@RunWith(RobolectricTestRunner.class)
public class LoginPathsTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Screens with a "get code" countdown, which runs until its screen is destroyed and would post into later tests. */
    private static final List<ActivityController<?>> codeScreens = new ArrayList<>();

    @Before
    public void reset() {
        TestSupport.reset();
    }

    @After
    public void destroyCodeScreens() {
        // Each recorded screen is paused, stopped and destroyed in that order to end its
        // countdown; then the list is emptied for the next test.
        for (ActivityController<?> screen : codeScreens) screen.pause().stop().destroy();
        codeScreens.clear();
    }

    private static <T extends Activity> T codeScreen(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        codeScreens.add(screen);
        return screen.get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String newAddress() {
        // nanoTime makes each address new, so registering it never meets an account left by
        // another test on the shared backend.
        return "kid" + System.nanoTime() + "@example.com";
    }

    /** Taps "get code" on screen a and returns the code the backend mailed to address. */
    private static String requestCode(Activity a, String address) {
        // String.valueOf turns a missing code into "null", so even the first code for a new
        // address counts as a change. For example, before is "null" and the wait ends once any
        // code is issued.
        String before = String.valueOf(TestBackend.server.issuedCode(address));
        a.findViewById(R.id.getVerifyBtn).performClick();
        TestBackend.idleUntil(() -> !before.equals(String.valueOf(TestBackend.server.issuedCode(address))));
        return TestBackend.server.issuedCode(address);
    }

    private static CHRegisterActivity sendRegistration(String address, String password) {
        // IsEmail true makes the register screen ask for a mailed code, which requestCode can read
        // from the backend.
        SpUtils.putBoolean("IsEmail", true);
        CHRegisterActivity reg = codeScreen(CHRegisterActivity.class, null);
        type(reg, R.id.accountEditText, address);
        type(reg, R.id.verifyCodeEditText, requestCode(reg, address));
        type(reg, R.id.passwordEditText, password);
        // Does not wait for the reply, so a caller can check a rejected registration as well as a
        // successful one.
        reg.findViewById(R.id.confirmBtn).performClick();
        return reg;
    }

    private static String register(String address, String password) {
        CHRegisterActivity reg = sendRegistration(address, password);
        // A finished register screen is taken as a successful registration; the account id is then
        // read from DataInfoUtils.
        TestBackend.idleUntil(reg::isFinishing);
        return DataInfoUtils.getInstance().getAccountId();
    }

    private static CHPhoneVerifyActivity verifyScreen(String account) {
        // PhoneNum carries the account to verify, even when it is a mail address; IsChangePassword
        // is set on every screen built here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CHPhoneVerifyActivity.class)
                .putExtra("PhoneNum", account).putExtra("IsChangePassword", true);
        return codeScreen(CHPhoneVerifyActivity.class, intent);
    }

    /** The backend's answer to a password login (what the login screen sends). */
    private static JSONObject login(String name, String password) throws Exception {
        String[] out = new String[1];
        Map<String, String> p = new HashMap<>();
        p.put("accesstoken", CHOkHttpHelper.ACCESS_TOKEN);
        p.put("LoginName", name);
        p.put("LoginPassword", password);
        // Sends the same fields the login screen sends, including the access token, without
        // opening the screen.
        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.LOGIN_URL, p, new CHBaseCallback() {
            public void onFailure(IOException e) {
                // A failed request still fills out[0], so the wait below ends and the caller gets
                // success false.
                out[0] = "{\"success\":false}";
            }

            public void onSuccess(String json) {
                out[0] = json;
            }
        });
        TestBackend.idleUntil(() -> out[0] != null);
        return new JSONObject(out[0]);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives "" when there is no dialog or the latest one has been dismissed, so a dismissed
        // dialog does not satisfy a later check.
        return d == null || !d.isShowing() ? "" : TestSupport.texts(d.getWindow().getDecorView());
    }

    @Test
    public void oneKeyWeChatAndQqSayTheServiceIsUnavailable() {
        TestSupport.useEasylearnPackage();
        // The WeChat and QQ packages are installed, and the loop then expects both buttons to be
        // VISIBLE.
        TestSupport.installApp("com.tencent.mm");
        TestSupport.installApp("com.tencent.mobileqq");
        CHLoginActivity login = Robolectric.buildActivity(CHLoginActivity.class).setup().get();
        assertFalse(login.isFinishing());
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        for (int id : new int[]{R.id.wechatBtn, R.id.qqBtn}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
            login.findViewById(id).performClick();
            // Runs what the click posted, so the dialog exists before its text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dialogText(), dialogText().contains(login.getString(R.string.CheckInternet)));
            // Dismissed so that the next button is judged only by the dialog it opens itself.
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertFalse(login.isFinishing());
        // None of the three paths may sign anyone in: the account id stays empty and the screen
        // stays open.
        assertEquals("", DataInfoUtils.getInstance().getAccountId());
    }

    @Test
    public void registerWithMailedCodeStoresTheAccount() throws Exception {
        String address = newAddress();
        String accountId = register(address, "secret1");
        JSONObject reply = login(address, "secret1");
        assertTrue(reply.toString(), reply.getBoolean("success"));
        // The login reply's entity is itself a JSON string; its AccountId must match the id stored
        // by registration.
        assertEquals(new JSONObject(reply.getString("entity")).getString("AccountId"), accountId);
        CHRegisterActivity again = sendRegistration(address, "secret2");
        // A second registration with the same address must show the message getErrorMessage gives
        // for code 10003 and leave the screen open.
        String taken = CHOkHttpHelper.getInstance().getErrorMessage(again, 10003);
        TestBackend.idleUntil(() -> taken.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void mailedCodeLoginSignsIn() {
        String address = newAddress();
        SpUtils.putBoolean("IsEmail", true);
        CHLoginActivity login = Robolectric.buildActivity(CHLoginActivity.class).setup().get();
        type(login, R.id.accountEditText, address);
        // Forgot-password on the login screen opens code verification for the typed address.
        login.findViewById(R.id.forgotPassword).performClick();
        Intent ask = shadowOf(login).getNextStartedActivity();
        CHPhoneVerifyActivity verify = codeScreen(CHPhoneVerifyActivity.class, ask);
        type(verify, R.id.verifyCodeEditText, requestCode(verify, address));
        verify.findViewById(R.id.confirmBtn).performClick();
        TestBackend.idleUntil(verify::isFinishing);
        // The verification result and its data intent are passed back by hand; then the login
        // screen must finish with RESULT_LOGIN_SUCCESS.
        shadowOf(login).receiveResult(ask, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        TestBackend.idleUntil(login::isFinishing);
        assertEquals(CHLoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        assertFalse(DataInfoUtils.getInstance().getAccountId().isEmpty());
    }

    @Test
    public void verifiedMailChangesThePasswordAndClosesVerification() throws Exception {
        String address = newAddress();
        register(address, "first1");
        CHPhoneVerifyActivity verify = verifyScreen(address);
        type(verify, R.id.verifyCodeEditText, requestCode(verify, address));
        verify.findViewById(R.id.confirmBtn).performClick();
        // After a valid code with IsChangePassword set, verification starts the password screen
        // instead of finishing at once.
        TestBackend.idleUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(CHUpdatePasswordActivity.class.getName(), next.getComponent().getClassName());
        CHUpdatePasswordActivity update = Robolectric.buildActivity(CHUpdatePasswordActivity.class, next).setup().get();
        type(update, R.id.passwordEditText, "second2");
        type(update, R.id.confirmPasswordEditText, "second2");
        update.findViewById(R.id.confirmBtn).performClick();
        // Confirming the new password is expected to finish the verification screen as well as the
        // password screen.
        TestBackend.idleUntil(verify::isFinishing);
        assertTrue(update.isFinishing());
        assertTrue(login(address, "second2").getBoolean("success"));
    }

    @Test
    public void wrongCodeAndSmsOutageAreShown() {
        String address = newAddress();
        SpUtils.putBoolean("IsEmail", true);
        CHPhoneVerifyActivity verify = verifyScreen(address);
        String code = requestCode(verify, address);
        // Picks a code that surely differs from the issued one: if the backend issued "000000",
        // "111111" is typed.
        type(verify, R.id.verifyCodeEditText, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.confirmBtn).performClick();
        TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(CHOkHttpHelper.getInstance().getErrorMessage(verify, 10004), ShadowToast.getTextOfLatestToast());
        // A rejected code shows the message for code 10004 and starts no further screen.
        assertNull(shadowOf(verify).peekNextStartedActivity());

        // With IsEmail false the same screen asks for an SMS code, which is expected to end in a
        // "not available" dialog.
        SpUtils.putBoolean("IsEmail", false);
        CHPhoneVerifyActivity phone = verifyScreen("2025550123");
        phone.findViewById(R.id.getVerifyBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText(), dialogText().contains("not available"));
    }

    @Test
    public void mineShowsTheAccountRenamesItAndLogoutRestartsTheSplash() {
        String address = newAddress();
        register(address, "secret1");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
        // A kit is stored first, so the AppKitType check after logout shows that logout cleared
        // it.
        TestSupport.storeKit(app, 0, 0);
        CHMineInfoActivity mine = Robolectric.buildActivity(CHMineInfoActivity.class).setup().get();
        // The account screen shows the nickname followed by " >"; right after registration that
        // name is the address.
        TestBackend.idleUntil(() -> TestSupport.texts(mine.getWindow().getDecorView()).contains(address + " >"));
        mine.findViewById(R.id.nickName).performClick();
        android.app.AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Robo Kid");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> TestSupport.texts(mine.getWindow().getDecorView()).contains("Robo Kid >"));

        // The logout click runs inside TestSupport.exits, which must report true; after it, the
        // splash is started with FLAG_ACTIVITY_CLEAR_TASK and this process is marked killed.
        assertTrue(TestSupport.exits(() -> mine.findViewById(R.id.logoutBtn).performClick()));
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("", SpUtils.getStringOrDefault("AppKitType", ""));
        assertEquals("", DataInfoUtils.getInstance().getAccountId());
    }
}
