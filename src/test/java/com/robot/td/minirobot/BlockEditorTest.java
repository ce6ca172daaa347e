package com.robot.td.minirobot;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.ui.activity.scratch.CHFaceBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHHorizontalBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHVerticalBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHWebBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.WebBlockActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.widget.tbs.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13, 14, 16: the block editors load their page and answer its bridge. JavaScript does not run under
 * Robolectric, so the tests call the bridge as the page would and read what Java asked the page to run.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockEditorTest {
    MyApplication app;
    RobotDevice robot;
    ActivityController<? extends Activity> controller;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
        robot = RobotDevice.start();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        robot.stop();
    }

    <T extends Activity> T open(Class<T> type, int branch, int spec) {
        TestSupport.storeKit(app, branch, spec);
        TestSupport.bindUsbService(app);
        Intent intent = Global.createScratchIntent(app);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> built = Robolectric.buildActivity(type, intent).setup();
        controller = built;
        return built.get();
    }

    static ShadowWebView page(X5WebView webView) {
        return shadowOf((WebView) webView.getView());
    }

    @Test
    public void verticalEditorSavesTheProgramAndPushesSensors() {
        robot.link();
        CHVerticalBlockActivity editor = open(CHVerticalBlockActivity.class, 0, 1);
        ShadowWebView page = page(editor.tbsWebView);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("/scratch_resource_sb/blocks-only.html?type=SuperMini-Base"));
        editor.loadProgramFromIntent();
        assertEquals("window.FileHelper.LoadingStart()", page.getLastEvaluatedJavascript());
        robot.notifyApp(RobotDevice.sensorFrame(0x08, 0x40));
        TestBackend.idleUntil(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("window.BlockDefinition.setSensorValue(\"000000#")
                && page.getLastEvaluatedJavascript().contains("\\\"08\\\":[64]"));
        CHWebBlockActivity.JsWebBlockInterface js = (CHWebBlockActivity.JsWebBlockInterface) page.getJavascriptInterface("jsCallJavaInterface");
        js.onSaveCode("<xml>drive</xml>");
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, 0, new Intent().putExtra("program_icon", 3));
        TestBackend.idleUntil(() -> editor.nameDialog != null && editor.nameDialog.isShowing());
        editor.programNameEdit.setText("Drive");
        editor.nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> !editor.nameDialog.isShowing());
        ModeBean saved = DBUtils3_0.findModeByName("Drive");
        assertEquals("<xml>drive</xml>", saved.getProgram());
        assertEquals(Integer.valueOf(3), saved.getIcon());
    }

    @Test
    public void horizontalEditorSavesItsOwnProgram() {
        ModeBean mode = new ModeBean();
        mode.setName("Line");
        mode.setIcon(2);
        mode.setProgram("<xml>vertical</xml>");
        DBUtils3_0.updateMode(mode);
        CHHorizontalBlockActivity editor = open(CHHorizontalBlockActivity.class, 0, 0);
        ShadowWebView page = page(editor.tbsWebView);
        assertEquals("file:///android_asset/HorizontalBlock/pages/index.html?type=single", page.getLastLoadedUrl());
        editor.getIntent().putExtra("program_name", "Line");
        editor.loadProgramFromIntent();
        CHWebBlockActivity.JsWebBlockInterface js = (CHWebBlockActivity.JsWebBlockInterface) page.getJavascriptInterface("jsCallJavaInterface");
        js.onSaveCode("h1");
        ModeBean saved = DBUtils3_0.findModeByName("Line");
        assertEquals("h1", saved.getHorizontalProgram());
        assertEquals("<xml>vertical</xml>", saved.getProgram());
    }

    @Test
    public void faceEditorSavesTheProgram() {
        CHFaceBlockActivity editor = open(CHFaceBlockActivity.class, 2, 0);
        ShadowWebView page = page(editor.tbsWebView);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("/scratch_resource/scratch_resource/blocks-only.html"));
        WebBlockActivity.JsInterface js = (WebBlockActivity.JsInterface) page.getJavascriptInterface("jsCallJavaInterface");
        js.onSaveCode("<xml>face</xml>");
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, 0, new Intent().putExtra("program_icon", "file:///icon.png"));
        TestBackend.idleUntil(() -> editor.nameDialog != null && editor.nameDialog.isShowing());
        editor.nameInput.setText("Smile");
        editor.nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> !editor.nameDialog.isShowing());
        assertEquals("<xml>face</xml>", DBUtils3_0.findModeByName("Smile").getProgram());
    }

    @Test
    public void practiceCheckUnlocksTheNextLevel() {
        TestSupport.storeKit(app, 2, 0);
        TestSupport.bindUsbService(app);
        ActivityController<CHFaceBlockActivity> built = Robolectric.buildActivity(CHFaceBlockActivity.class,
                Global.createScratchIntent(app).putExtra("hint_program", 0)).setup();
        controller = built;
        CHFaceBlockActivity editor = built.get();
        editor.createPresenter();
        assertEquals("file:///android_asset/ScratchPractice/simple/0.html", page(editor.tipWebView).getLastLoadedUrl());
        WebBlockActivity.JsInterface js = (WebBlockActivity.JsInterface) page(editor.tbsWebView).getJavascriptInterface("jsCallJavaInterface");
        js.runBtnOnClick();
        assertEquals("window.checkCode()", page(editor.tbsWebView).getLastEvaluatedJavascript());
        js.onCheckCode("--\nMusic(2)");
        assertFalse(SpUtils.getBoolean("practice_checkpoint_2"));
        js.onCheckCode(" --\nMusic(1)\n");
        assertTrue(SpUtils.getBoolean("practice_checkpoint_2"));
    }
}
