/*
 * Robolectric tests of sharing a block program between two CHVerticalBlockActivity editors. The
 * sharer types a program and calls window.shareBlock(), which starts the share server and shows
 * its dialog. The taker is given a scanned QR result and loads the program through
 * window.FileHelper.Open. EditorPage reads and evaluates the page's JavaScript on both sides. A
 * second test checks that closing the take dialog ends the client's connection thread.
 */
package com.robot.td.minirobot;

import android.content.Intent;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.qrcode.CHQRCodeScanActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHVerticalBlockActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.share.CHCodeShareClientUtil;
import com.robot.td.minirobot.utils.share.CHCodeShareServerUtil;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 17: one editor shares its program (Chinese text too) on the MINA port 8066, a second one takes it by the QR text (host 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Kept as fields so tearDown can close whichever editors a test opened.
     */
    ActivityController<CHVerticalBlockActivity> sharer, taker;
    MyApplication app;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The stored kit's main menu is open, as the editors need. */
    @Before
    public void setUp() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
        TestSupport.storeKit(app, 0, 1);
        // The editors are built from the main menu's state.
        TestSupport.mainMenu(app);
    }

    @After
    public void tearDown() {
        // JUnit makes a new instance for each test, so an editor a test never built is null here
        // and skipped.
        for (ActivityController<CHVerticalBlockActivity> c : new ActivityController[]{taker, sharer}) {
            if (c != null) c.pause().stop().destroy();
        }
    }

    @Test
    public void takerOpensTheSharedWorkspace() {
        sharer = Robolectric.buildActivity(CHVerticalBlockActivity.class, Global.createScratchIntent(app)).setup();
        // The Chinese text checks that the program survives transfer without loss.
        String program = "--\nSay(\"你好，机器人\")";
        EditorPage sharerPage = new EditorPage(sharer.get().tbsWebView);
        sharerPage.type(program);
        sharerPage.eval("window.shareBlock()");
        // The server accepts connections only after its acceptor is active, so the taker must not
        // start earlier.
        TestBackend.idleUntil(() -> CHCodeShareServerUtil.acceptor != null && CHCodeShareServerUtil.acceptor.isActive());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        taker = Robolectric.buildActivity(CHVerticalBlockActivity.class, Global.createScratchIntent(app)).setup();
        EditorPage takerPage = new EditorPage(taker.get().tbsWebView);
        // The scan result is delivered directly: the text after the "RobotMakeStart" prefix is the
        // host to connect to.
        taker.get().onActivityResult(CHQRCodeScanActivity.resultCode, CHQRCodeScanActivity.resultCode,
                new Intent().putExtra("QR_CODE", "RobotMakeStart127.0.0.1"));
        // The taker loads the received program by evaluating a FileHelper.Open call; running it in
        // EditorPage lets the loaded text be read back.
        TestBackend.idleUntil(() -> String.valueOf(takerPage.web.getLastEvaluatedJavascript()).startsWith("window.FileHelper.Open("));
        takerPage.evalLast();
        assertEquals(program, takerPage.program());
        String text = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text, text.contains(app.getString(R.string.Take_succeed)));
    }

    /** Closing the take dialog while no sharer answers ends the connection attempts. */
    @Test
    public void closingTheTakeDialogStopsReconnecting() throws Exception {
        taker = Robolectric.buildActivity(CHVerticalBlockActivity.class, Global.createScratchIntent(app)).setup();
        taker.get().onActivityResult(CHQRCodeScanActivity.resultCode, CHQRCodeScanActivity.resultCode,
                new Intent().putExtra("QR_CODE", "RobotMakeStart127.0.0.1"));
        // Read before the dialog closes, so the join waits on this attempt's thread.
        Thread attempts = CHCodeShareClientUtil.connectionThread;
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete).performClick();
        // Waits at most ten seconds; a thread still alive means the attempts go on.
        attempts.join(10000);
        assertFalse(attempts.isAlive());
    }
}
