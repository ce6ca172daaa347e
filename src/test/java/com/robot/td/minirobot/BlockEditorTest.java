/*
 * Exercises the kits' block editors under Robolectric, with a RobotDevice robot and the shared
 * backend. Each test stores a kit by branch and specification index, opens the main menu, then the
 * editor that Global.createScratchIntent picks for that kit, and asserts the editor's class.
 * Programs are typed and run through EditorPage on the editor's WebView. Results are read from the
 * bytes the robot received, the editor's views and media player, the toasts, or stored flags.
 * Saving goes through saveAs, and reopening builds the same editor with a program_name extra. Each
 * controller built is added to controllers, so tearDown destroys it before stopping the robot.
 */
package com.robot.td.minirobot;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHBlocklyPracticeActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHFaceBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHHorizontalBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHVerticalBlockActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ProgroamUtils;
import com.robot.td.minirobot.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13, 14, 16 and the vertical kit's quick start: each block editor shows its page, and a program typed there runs, saves and comes back. */
@RunWith(RobolectricTestRunner.class)
public class BlockEditorTest {
    MyApplication app;
    RobotDevice robot;
    /**
     * Each activity controller a test builds, in build order; tearDown pauses, stops and destroys
     * every one, so no activity outlives its test.
     */
    List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Waits until the app reports its data ready, before any kit is stored from it.
        TestBackend.idleUntil(() -> app.dataReady);
        robot = RobotDevice.start();
        // Every media source reports a 300 ms duration with no preparation delay; the
        // sound-sequence test replaces this with 60 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : controllers) controller.pause().stop().destroy();
        // The robot is stopped last, after every activity that could still talk to it.
        robot.stop();
    }

    /** The stored kit's editor, as the main menu opens it. */
    <T extends Activity> T open(Class<T> type, int branch, int spec, Intent extras) {
        // The kit is stored and the main menu built first, because the editor is launched the way
        // the menu would launch it.
        TestSupport.storeKit(app, branch, spec);
        controllers.add(TestSupport.mainMenu(app));
        return editor(type, extras);
    }

    <T extends Activity> T editor(Class<T> type, Intent extras) {
        Intent intent = Global.createScratchIntent(app).putExtras(extras);
        // The intent's target comes from the stored kit, so this asserts that the kit maps to the
        // expected editor before the extras are used.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> built = Robolectric.buildActivity(type, intent).setup();
        controllers.add(built);
        return built.get();
    }

    /** The editor asks for an icon, then a name, and saves the program under it. */
    static void saveAs(Activity editor, Object icon, Supplier<AlertDialog> dialog, Supplier<? extends TextView> name, String text) {
        // Saving first starts an icon picker for a result; it is answered with an Integer resource
        // icon or a String uri, whichever form the editor reads.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent result = icon instanceof Integer ? new Intent().putExtra("program_icon", (Integer) icon) : new Intent().putExtra("program_icon", (String) icon);
        shadowOf(editor).receiveResult(picker, 0, result);
        // The name dialog appears only once the picker result is handled.
        TestBackend.idleUntil(() -> dialog.get() != null && dialog.get().isShowing());
        name.get().setText(text);
        dialog.get().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close lets the save finish before the database is read.
        TestBackend.idleUntil(() -> !dialog.get().isShowing());
    }

    @Test
    public void verticalEditorRunsSavesAndReopensAProgram() {
        // Links the robot before the editor opens, so sensor frames and runs reach it.
        robot.link();
        CHVerticalBlockActivity editor = open(CHVerticalBlockActivity.class, 0, 1, new Intent());
        EditorPage page = new EditorPage(editor.tbsWebView);
        assertEquals("SuperMini-Base", page.text("kit"));
        editor.loadProgramFromIntent();
        page.evalLast();
        // With no program_name extra, the editor loads the empty program "--\n".
        assertEquals("--\n", page.program());
        robot.notifyApp(RobotDevice.sensorFrame(0x08, 0x40));
        // A frame for sensor 0x08 with value 0x40 reaches the page as "08":[64] in the last
        // evaluated script; 0x40 is 64.
        TestBackend.idleUntil(() -> String.valueOf(page.web.getLastEvaluatedJavascript()).contains("\\\"08\\\":[64]"));
        page.evalLast();
        assertTrue(page.text("sensors"), page.text("sensors").startsWith("000000#") && page.text("sensors").contains("\"08\":[64]"));

        String program = "--\nDisplay(\"Hi\")\nText(\"Hello\")";
        page.type(program);
        page.click("run");
        assertEquals("Ran", page.text("status"));
        // Display("Hi") must reach the robot as this framed packet: FF FE, then 4, 1, 8, the bytes
        // of Hi, then FD FC, found anywhere in the robot's writes.
        TestBackend.idleUntil(() -> UploadTest.indexOf(robot.writes(), new byte[]{(byte) 0xFF, (byte) 0xFE, 4, 1, 8, 'H', 'i', (byte) 0xFD, (byte) 0xFC}) >= 0);
        // Text shows its text in the editor's own showText view.
        assertEquals("Hello", ((TextView) editor.findViewById(R.id.showText)).getText().toString());
        page.click("save");
        saveAs(editor, 3, () -> editor.nameDialog, () -> editor.programNameEdit, "Drive");
        ModeBean saved = DBUtils3_0.findModeByName("Drive");
        // Saving stores both the program text and the Integer icon 3 under the name Drive.
        assertEquals(program, saved.getProgram());
        assertEquals(Integer.valueOf(3), saved.getIcon());

        // Reopens by program_name in a new editor, which must load the saved program back.
        CHVerticalBlockActivity again = editor(CHVerticalBlockActivity.class, new Intent().putExtra("program_name", "Drive"));
        EditorPage reopened = new EditorPage(again.tbsWebView);
        again.loadProgramFromIntent();
        reopened.evalLast();
        assertEquals(program, reopened.program());
    }

    @Test
    public void horizontalEditorShowsAPictureAndSavesItsOwnProgram() {
        ModeBean mode = new ModeBean();
        mode.setName("Line");
        mode.setIcon(2);
        mode.setProgram("<xml>vertical</xml>");
        // Stores a mode with only a vertical program, so the horizontal save can be shown to leave
        // it in place.
        DBUtils3_0.updateMode(mode);
        CHHorizontalBlockActivity editor = open(CHHorizontalBlockActivity.class, 0, 0, new Intent().putExtra("program_name", "Line"));
        EditorPage page = new EditorPage(editor.tbsWebView);
        // Branch 0, spec 0 loads the horizontal page with type=single, which the page reports as
        // its kit.
        assertEquals("file:///android_asset/HorizontalBlock/pages/index.html?type=single", page.web.getLastLoadedUrl());
        assertEquals("single", page.text("kit"));
        editor.loadProgramFromIntent();
        page.type("--\nPicture(2)");
        page.click("run");
        // Idles the looper so the picture shown by the run is on screen before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.showMsg).getVisibility());
        assertNotNull(((ImageView) editor.findViewById(R.id.showImage)).getDrawable());
        // This editor saves to the mode it opened with no name dialog, into horizontalProgram, and
        // leaves program untouched.
        page.click("save");
        ModeBean saved = DBUtils3_0.findModeByName("Line");
        assertEquals("--\nPicture(2)", saved.getHorizontalProgram());
        assertEquals("<xml>vertical</xml>", saved.getProgram());

        CHHorizontalBlockActivity again = editor(CHHorizontalBlockActivity.class, new Intent().putExtra("program_name", "Line"));
        EditorPage reopened = new EditorPage(again.tbsWebView);
        again.loadProgramFromIntent();
        // A stored program reloads through a window.LoadProgram call.
        assertTrue(reopened.web.getLastEvaluatedJavascript().startsWith("window.LoadProgram("));
        reopened.evalLast();
        assertEquals("--\nPicture(2)", reopened.program());
    }

    /** The Blockly editor of a kit with GpMode 3 plays a sound block from the unpacked files and saves the program. */
    @Test
    public void blocklyEditorPlaysASoundAndSavesTheProgram() {
        robot.link();
        CHFaceBlockActivity editor = open(CHFaceBlockActivity.class, 1, 2, new Intent());
        EditorPage page = new EditorPage(editor.tbsWebView);
        assertTrue(page.web.getLastLoadedUrl(), page.web.getLastLoadedUrl().endsWith("/scratch_resource/scratch_resource/blocks-only.html"));
        editor.createPresenter();
        page.evalLast();
        // Sound(3) must set the file that getSoundUri resolves for "3" as the player's data
        // source, and that file must have content.
        String sound = ProgroamUtils.getSoundUri(editor, "3");
        page.type("--\nSound(3)");
        page.click("run");
        assertEquals(DataSource.toDataSource(sound), shadowOf(editor.mediaPlayer).getDataSource());
        assertTrue(sound, new File(Uri.parse(sound).getPath()).length() > 0);
        ((CHBlockActivity.BlockInterface) UploadTest.bridge(editor.tbsWebView)).recording("");
        assertEquals(app.getString(R.string.recording_not_exist), ShadowToast.getTextOfLatestToast());
        page.click("save");
        // This editor takes a String icon uri and reads the name from its own nameInput field.
        saveAs(editor, "file:///icon.png", () -> editor.nameDialog, () -> editor.nameInput, "Smile");
        assertEquals("--\nSound(3)", DBUtils3_0.findModeByName("Smile").getProgram());
    }

    /** Runs the page's program twice, the second time once the first sound has ended. */
    static void playTwice(EditorPage page, String first, String second) {
        page.type(first);
        page.click("run");
        // 61 s of looper time passes the end of a 60 s first sound, so the second run starts after
        // the first has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        page.type(second);
        page.click("run");
        // 100 ms then lets the second sound start before the caller checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A sound played after the last one ended plays too, in the web editors and the Blockly editor, without a player call in a state that does not allow it (stop() once a player is reset). */
    @Test
    public void nextSoundPlaysAfterTheLastOneEnded() {
        // ASSERT makes the media player shadow fail on a call made in a state that does not allow
        // it; the finally block clears the property so other tests keep the default.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
        // Sounds last 60 s, just under the 61 s that playTwice waits.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            robot.link();
            CHVerticalBlockActivity vertical = open(CHVerticalBlockActivity.class, 0, 1, new Intent());
            playTwice(new EditorPage(vertical.tbsWebView), "--\nSound(1)", "--\nSound(2)");
            assertEquals(DataSource.toDataSource(ProgroamUtils.getSoundUri(vertical, "2")), shadowOf(vertical.player).getDataSource());
            // Both the data source and the playing state must show that the second sound started.
            assertTrue(vertical.player.isPlaying());

            CHFaceBlockActivity blockly = open(CHFaceBlockActivity.class, 1, 2, new Intent());
            blockly.createPresenter();
            playTwice(new EditorPage(blockly.tbsWebView), "--\nSound(1)", "--\nSound(2)");
            assertEquals(DataSource.toDataSource(ProgroamUtils.getSoundUri(blockly, "2")), shadowOf(blockly.mediaPlayer).getDataSource());
            assertTrue(blockly.mediaPlayer.isPlaying());
        } finally {
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }

    /** Every sound, song and note that a block names is a file of the unpacked scratch_resource. */
    @Test
    public void everySoundBlockNamesAnUnpackedFile() {
        TestSupport.storeKit(app, 1, 2);
        controllers.add(TestSupport.mainMenu(app));
        List<String> uris = new ArrayList<>();
        // Checks 11 sounds, 8 songs and 7 notes; each resolved uri must name a non-empty file.
        for (int i = 1; i <= 11; i++) uris.add(ProgroamUtils.getSoundUri(app, "" + i));
        for (int i = 1; i <= 8; i++) uris.add(ProgroamUtils.getMusicUri(app, "" + i));
        for (int i = 1; i <= 7; i++) uris.add(ProgroamUtils.getGamutUri(app, "" + i));
        for (String uri : uris) assertTrue(uri, new File(Uri.parse(uri).getPath()).length() > 0);
    }

    @Test
    public void practiceLevelShowsItsHintAndUnlocksTheNextLevel() {
        // hint_program 0 opens practice level 0, whose hint page is simple/0.html.
        CHFaceBlockActivity editor = open(CHFaceBlockActivity.class, 1, 2, new Intent().putExtra("hint_program", 0));
        EditorPage page = new EditorPage(editor.tbsWebView);
        editor.createPresenter();
        EditorPage hint = new EditorPage(editor.tipWebView);
        assertEquals("file:///android_asset/ScratchPractice/simple/0.html", hint.web.getLastLoadedUrl());
        assertTrue(hint.html.contains("Music(1)"));
        page.evalLast();
        // A practice level starts from Blockly XML, not from "--" text.
        assertTrue(page.program(), page.program().startsWith("<xml xmlns=\"http://www.w3.org/1999/xhtml\">"));
        page.type("--\nMusic(2)");
        page.click("run");
        page.evalLast();
        // A program that does not match the hint leaves practice_checkpoint_2 unset.
        assertFalse(SpUtils.getBoolean("practice_checkpoint_2"));
        page.type("--\nMusic(1)\n");
        page.click("run");
        // The matching program, even with a trailing newline, makes the run call
        // window.checkCode(); evaluating that sets the flag.
        assertEquals("window.checkCode()", page.web.getLastEvaluatedJavascript());
        page.evalLast();
        assertTrue(SpUtils.getBoolean("practice_checkpoint_2"));
    }

    @Test
    public void verticalPracticeLevelFromQuickStartUnlocksTheNextLevel() {
        TestSupport.storeKit(app, 0, 1);
        ActivityController<CHAllMenuActivity> menu = TestSupport.mainMenu(app);
        controllers.add(menu);
        menu.get().findViewById(R.id.quickStartBtn).performClick();
        ActivityController<CHBlocklyPracticeActivity> practice =
                Robolectric.buildActivity(CHBlocklyPracticeActivity.class, shadowOf(menu.get()).getNextStartedActivity()).setup();
        controllers.add(practice);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestSupport.tapCarouselItem(practice.get(), 0);
        ActivityController<CHVerticalBlockActivity> level =
                Robolectric.buildActivity(CHVerticalBlockActivity.class, shadowOf(practice.get()).getNextStartedActivity()).setup();
        EditorPage page = new EditorPage(level.get().tbsWebView);
        page.type("--\nText(\"Hi\")");
        page.click("run");
        // A Text program fails to unlock the level, and Music(1) unlocks it.
        assertEquals("Unlock failed.", ShadowToast.getTextOfLatestToast());
        page.type("--\nMusic(1)");
        page.click("run");
        assertEquals("New model unlocked!", ShadowToast.getTextOfLatestToast());
        level.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        level.pause().stop().destroy();
        // Leaves the level with back, destroys it, and resumes the practice screen before the next
        // level is tapped.
        practice.pause().resume();
        TestSupport.tapCarouselItem(practice.get(), 1);
        // The next level is now open and starts with hint_program 1.
        assertEquals(1, shadowOf(practice.get()).getNextStartedActivity().getIntExtra("hint_program", -1));

        // The toast record is reset so that the null below means this run showed no toast at all.
        ShadowToast.reset();
        EditorPage free = new EditorPage(editor(CHVerticalBlockActivity.class, new Intent()).tbsWebView);
        free.type("--\nText(\"Hi\")");
        free.click("run");
        shadowOf(Looper.getMainLooper()).idle();
        // An editor opened outside practice runs the same failing program without any unlock
        // toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
