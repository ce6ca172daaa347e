/*
 * Activities are kept on a stack with the intents that started them. Each loop round lets the app
 * settle, prints the top screen, clicks the positive button of a showing alert and signs in on the
 * login screen when an account is given. A newly started activity is then pushed; a finishing one
 * is popped and its result delivered to the activity below; otherwise the walk stops. The run also
 * ends after 12 rounds or when the stack is empty.
 */
package com.robot.td.minirobot;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.task.init.InitActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.SplashActivity;
import com.robot.td.minirobot.ui.activity.account.CHLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app in Robolectric against the backend stand-in, launches SplashActivity
 * (or InitActivity with -Dstart=init) as Android would, agrees to the privacy dialog when one is shown, follows the
 * activities it starts, and prints each screen it reaches. -Dkit=first stores the catalogue's first kit first;
 * -Daccount=name:password signs in on the login screen when it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
        // robot.backend.url is the system property holding the backend's address.
        System.out.println("backend stand-in at " + System.getProperty("robot.backend.url"));
    }

    @Test
    public void start() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The walk goes on after a failed load too, so the error screens can be printed.
        TestBackend.idleUntil(() -> app.dataReady || app.networkErrorFlag);
        if ("first".equals(System.getProperty("kit"))) {
            TestSupport.storeKit(app, 0, 0);
        }
        TestSupport.bindUsbService(app);
        // The two stacks are pushed and popped together, so the intent that started the top
        // activity is always on top of intents.
        Deque<Activity> stack = new ArrayDeque<>();
        Deque<Intent> intents = new ArrayDeque<>();
        Intent intent = new Intent(app, "init".equals(System.getProperty("start")) ? InitActivity.class : SplashActivity.class);
        stack.push(Robolectric.buildActivity(activityClass(intent), intent).setup().get());
        intents.push(intent);
        // The cap of 12 rounds keeps screens that start each other from looping forever.
        for (int screen = 0; screen < 12 && !stack.isEmpty(); screen++) {
            Activity top = stack.peek();
            settle();
            print(top);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only an AlertDialog's positive button is clicked; other dialogs are just printed.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                Button agree = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                System.out.println("  -> click \"" + agree.getText() + "\"");
                agree.performClick();
                settle();
            }
            String account = System.getProperty("account");
            if (top instanceof CHLoginActivity && account != null && !top.isFinishing()) {
                // The name is the text before the first ':' and the password the text between the
                // first and second; an account without ':' makes index 1 throw
                // ArrayIndexOutOfBoundsException.
                System.out.println("  -> sign in as " + account.split(":")[0]);
                ((TextView) top.findViewById(R.id.accountEditText)).setText(account.split(":")[0]);
                ((TextView) top.findViewById(R.id.passwordEditText)).setText(account.split(":")[1]);
                ((CheckBox) top.findViewById(R.id.checkBox)).setChecked(true);
                top.findViewById(R.id.loginBtn).performClick();
                // The login screen finishes on success, so the loop below pops it.
                TestBackend.idleUntil(top::isFinishing);
            }
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                stack.push(Robolectric.buildActivity(activityClass(next.intent), next.intent).setup().get());
                intents.push(next.intent);
            } else if (top.isFinishing()) {
                stack.pop();
                Intent started = intents.pop();
                if (!stack.isEmpty()) {
                    // The result goes to the activity below with the intent that started the
                    // finished one, as Android would deliver it.
                    shadowOf(stack.peek()).receiveResult(started, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
            } else {
                // A screen that neither started another nor finished ends the walk.
                break;
            }
        }
    }

    /**
     * Each of three rounds moves the main-looper clock 3 s ahead and then sleeps 300 ms of real
     * time, so background threads can post their results; the final idle runs what they posted.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Showing dialogs with a window are printed below the activity, indented one level more.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        dump(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                System.out.println("  [dialog]");
                dump(dialog.getWindow().getDecorView(), "    ");
            }
        }
    }

    /**
     * An invisible view is skipped with its whole subtree. Text views with text are printed, in
     * brackets when they are buttons or clickable; a RecyclerView with an adapter prints only its
     * item count. Children keep the parent's indent.
     */
    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view instanceof Button || view.isClickable() ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(indent + "(list of " + ((RecyclerView) view).getAdapter().getItemCount() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
