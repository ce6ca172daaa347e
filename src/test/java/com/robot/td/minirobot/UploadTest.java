package com.robot.td.minirobot;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.scratch.CHBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHFaceBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHVerticalBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHWebBlockActivity;
import com.robot.td.minirobot.utils.Global;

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

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: uploading the program of the editor's page to the stand-in robot from the vertical editor and from the Blockly editor. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    MyApplication app;
    RobotDevice robot;
    /**
     * Set by open() so that tearDown can destroy the last editor; it stays null in a test that
     * opens none.
     */
    ActivityController<? extends Activity> controller;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // open() reads the app's kit lists through storeKit, so each test waits for dataReady
        // before it can call open().
        TestBackend.idleUntil(() -> app.dataReady);
        robot = RobotDevice.start();
    }

    @After
    public void tearDown() {
        // The editor is paused, stopped and destroyed before the robot stops.
        if (controller != null) controller.pause().stop().destroy();
        robot.stop();
    }

    <T extends Activity> T open(Class<T> type, int branch, int spec) {
        // The kit must be stored before the main menu opens, because the menu and the scratch
        // intent both read the stored kit; the robot is linked only after the menu has bound the
        // USB service.
        TestSupport.storeKit(app, branch, spec);
        TestSupport.mainMenu(app);
        robot.link();
        ActivityController<T> built = Robolectric.buildActivity(type, Global.createScratchIntent(app)).setup();
        controller = built;
        return built.get();
    }

    static Object bridge(Object webView) {
        // Robolectric's shadow of the X5WebView's inner WebView returns the object the editor
        // registered as jsCallJavaInterface; each caller casts it to its own editor's interface
        // type.
        return shadowOf((WebView) ((com.robot.td.minirobot.widget.tbs.X5WebView) webView).getView()).getJavascriptInterface("jsCallJavaInterface");
    }

    static String program(int lines) {
        StringBuilder code = new StringBuilder();
        // Each line has two spaces before and after it, for example program(2) gives "  motor(0,
        // 50)  \n  motor(1, 50)  \n".
        for (int i = 0; i < lines; i++) code.append("  motor(").append(i).append(", 50)  \n");
        return code.toString();
    }

    static String trimmed(String code) {
        // The bytes the tests expect the app to send: each line with its spaces stripped, then
        // five extra newlines; program(1) becomes "motor(0, 50)\n" followed by five more newlines.
        return code.replace("  motor", "motor").replace(")  \n", ")\n") + "\n\n\n\n\n";
    }

    String lastDialogText() {
        return TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void verticalEditorUploadsHeaderThenChunks() {
        CHVerticalBlockActivity editor = open(CHVerticalBlockActivity.class, 0, 1);
        editor.loadProgramFromIntent();
        String code = program(20);
        EditorPage page = new EditorPage(editor.tbsWebView);
        page.type(code);
        page.eval("window.uploadBlockCode()");
        byte[] text = trimmed(code).getBytes();
        // Waits until the bytes after the header's first four bytes reach the program's full
        // length, so the following assertions do not run against a partial upload.
        TestBackend.idleUntil(() -> robot.after(new byte[]{(byte) 0xFF, (byte) 0xFE, 4, 2}).length == text.length);
        // Bytes 4 and 5 hold the length, high byte first; 20 lines give 10 lines of 13 bytes plus
        // 10 of 14 plus 5, which is 275, sent as 1 and 19.
        byte[] header = {(byte) 0xFF, (byte) 0xFE, 4, 2, (byte) (text.length >> 8), (byte) text.length, 1, (byte) 0xFD, (byte) 0xFC};
        List<byte[]> writes = robot.writes();
        int at = indexOf(writes, header);
        assertTrue("header " + Arrays.toString(header), at >= 0);
        // The first chunk after the header holds 150 bytes; the 275 bytes of this program need
        // more than one chunk.
        assertEquals(150, writes.get(at + 1).length);
        // The bytes after the header, taken together, must equal the whole trimmed program.
        assertArrayEquals(text, robot.after(header));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && lastDialogText().contains(app.getString(R.string.the_program_was_uploaded)));
    }

    @Test
    public void verticalEditorRefusesOverTenThousandBytes() {
        CHVerticalBlockActivity editor = open(CHVerticalBlockActivity.class, 0, 1);
        editor.loadProgramFromIntent();
        // 10001 bytes is one more than the vertical editor accepts; the bridge is called directly
        // so the program does not have to be typed.
        char[] big = new char[10001];
        Arrays.fill(big, 'a');
        ((CHWebBlockActivity.JsWebBlockInterface) bridge(editor.tbsWebView)).onUploadBlockCode(new String(big));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && lastDialogText().contains(app.getString(R.string.You_wrote_a_program_too_long)));
        // No frame beginning FF FE 4 2 may have been written after the refusal.
        assertEquals(0, robot.after(new byte[]{(byte) 0xFF, (byte) 0xFE, 4, 2}).length);
    }

    @Test
    public void blocklyUploadWaitsForTheRobotThenSends18ByteChunks() throws Exception {
        CHFaceBlockActivity editor = open(CHFaceBlockActivity.class, 2, 0);
        editor.createPresenter();
        String code = program(6);
        EditorPage page = new EditorPage(editor.tbsWebView);
        page.type(code);
        page.eval("window.uploadBlockCode()");
        byte[] text = trimmed(code).getBytes();
        // The Blockly header has type 9 and six zero bytes before the end marker; the 6-line
        // program is 6 times 13 plus 5, which is 83 bytes, sent as 0 and 83.
        byte[] header = {(byte) 0xFF, (byte) 0xFE, 9, 2, (byte) (text.length >> 8), (byte) text.length, 0, 0, 0, 0, 0, 0, (byte) 0xFD, (byte) 0xFC};
        // The five newlines are written as a write of their own, which marks the end of the
        // upload.
        byte[] end = "\n\n\n\n\n".getBytes();
        // Waits both for the robot to fall silent and for that end write, so every chunk has been
        // recorded.
        TestBackend.idleUntil(() -> robot.silent && indexOf(robot.writes(), end) >= 0);
        List<byte[]> writes = robot.writes();
        int last = indexOf(writes, end);
        while (!Arrays.equals(writes.get(last), header)) last--;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The writes from the one after the header up to and including the end write are the
        // upload's chunks.
        for (byte[] chunk : writes.subList(last + 1, indexOf(writes, end) + 1)) {
            assertTrue(chunk.length <= 18);
            sent.write(chunk, 0, chunk.length);
        }
        // The chunks add up to the trimmed program followed by the end write's five newlines,
        // which is 88 bytes here.
        assertEquals(new String(text) + "\n\n\n\n\n", sent.toString());
        // 2601 bytes is refused by the Blockly editor, although it is far below the vertical
        // editor's 10000.
        char[] big = new char[2601];
        Arrays.fill(big, 'a');
        // The page calls the bridge on the WebView's own thread, not on the main thread.
        FutureTask<Void> call = new FutureTask<>(() -> ((CHBlockActivity.BlockInterface) bridge(editor.tbsWebView)).onUploadBlockCode(new String(big)), null);
        new Thread(call).start();
        // get() waits for the thread to finish and rethrows anything the bridge threw, so such an
        // error fails the test.
        call.get();
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && lastDialogText().contains(app.getString(R.string.You_wrote_a_program_too_long)));
    }

    /**
     * Returns the index of the first write equal to frame, or -1 when there is none.
     */
    static int indexOf(List<byte[]> writes, byte[] frame) {
        for (int i = 0; i < writes.size(); i++) if (Arrays.equals(writes.get(i), frame)) return i;
        return -1;
    }
}
