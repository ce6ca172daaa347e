/*
 * Drives the AI lab. CHAIActivity's carousel entries lead to the AI block editor, the voice test
 * and the face test, and each screen is run through touches, clicks or a camera result delivered
 * by hand. Setup before each test resets shared state, waits for the app's dataReady flag, stores
 * a kit and grants audio and camera permissions. Every screen therefore starts with a kit and both
 * permissions. Face detection uploads a JPEG built in memory and waits for the answer shown in a
 * dialog.
 */
package com.robot.td.minirobot;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.ai.CHAIActivity;
import com.robot.td.minirobot.ui.activity.ai.CHAIFaceActivity;
import com.robot.td.minirobot.ui.activity.ai.CHAIVoiceActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHAIBlockActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 32: the AI lab's speech and face tests (the speech service stand-in has no result, the backend no face analysis). */
@RunWith(RobolectricTestRunner.class)
public class AiLabTest {
    private MyApplication app;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void reset() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Waits for the app's data to be ready before the kit is stored into it.
        TestBackend.idleUntil(() -> app.dataReady);
        TestSupport.storeKit(app, 0, 0);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns empty when there is no dialog or the latest one was dismissed, so polling
        // callers see nothing until a dialog is up.
        return d == null || !d.isShowing() ? "" : TestSupport.texts(d.getWindow().getDecorView());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at (1,1) with no meta state, whose down time equals its event time. The
        // idle that follows lets the view's posted work run before the next assert.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceTestRecordsAndReportsNoResult() {
        CHAIActivity lab = Robolectric.buildActivity(CHAIActivity.class).setup().get();
        // Carousel entries 0 and 1 open the editor, 2 the voice test and 3 the face test.
        TestSupport.tapCarouselItem(lab, 2);
        Intent next = shadowOf(lab).getNextStartedActivity();
        assertEquals(CHAIVoiceActivity.class.getName(), next.getComponent().getClassName());
        CHAIVoiceActivity voice = Robolectric.buildActivity(CHAIVoiceActivity.class, next).setup().get();
        View mic = voice.findViewById(R.id.voiceInputBtn);
        // Holding the mic shows the spinner. Releasing it hides the spinner and reports "No
        // result" in a dialog.
        touch(mic, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.spin_kit).getVisibility());
        touch(mic, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, voice.findViewById(R.id.spin_kit).getVisibility());
        assertTrue(dialogText(), dialogText().contains("No result"));
    }

    /** The voice and face entries open the AI block editor on the AI page that the main menu unpacked. */
    @Test
    public void voiceAndFaceEntriesOpenTheAiEditorPage() {
        // The main menu runs first so that the editor page's files exist on disk.
        TestSupport.mainMenu(app);
        CHAIActivity lab = Robolectric.buildActivity(CHAIActivity.class).setup().get();
        for (int entry = 0; entry < 2; entry++) {
            TestSupport.tapCarouselItem(lab, entry);
            Intent next = shadowOf(lab).getNextStartedActivity();
            assertEquals(CHAIBlockActivity.class.getName(), next.getComponent().getClassName());
            CHAIBlockActivity editor = Robolectric.buildActivity(CHAIBlockActivity.class, next).setup().get();
            EditorPage page = new EditorPage(editor.tbsWebView);
            // Both entries load the same AI-only blocks page.
            assertTrue(page.web.getLastLoadedUrl(), page.web.getLastLoadedUrl().endsWith("/scratch_resource/blocks-only-ai.html"));
            // FileHelper.Open being a function shows that the page's script has run.
            assertEquals("function", page.eval("typeof window.FileHelper.Open"));
        }
    }

    @Test
    public void faceDetectUploadWithoutAnalysisSaysNoFace() throws Exception {
        CHAIActivity lab = Robolectric.buildActivity(CHAIActivity.class).setup().get();
        TestSupport.tapCarouselItem(lab, 3);
        Intent next = shadowOf(lab).getNextStartedActivity();
        CHAIFaceActivity face = Robolectric.buildActivity(CHAIFaceActivity.class, next).setup().get();
        face.findViewById(R.id.interfaceType).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the picker's default choice selects DetectFace, as the next assert checks.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DetectFace", ((TextView) face.findViewById(R.id.interfaceType)).getText().toString());
        face.findViewById(R.id.photoBtn).performClick();
        // photoBtn asks the camera for a picture that never arrives under Robolectric, so the
        // picture is delivered by hand.
        deliverPhoto(face.findViewById(R.id.camera));
        // With no face analysis in the backend's answer, the screen reports that no face was
        // found.
        TestBackend.idleUntil(() -> dialogText().contains("没有识别到人脸"));
    }

    /** What the camera does after takePicture (no camera under Robolectric): hands a JPEG to the view's listeners. */
    private static void deliverPhoto(CameraView camera) throws Exception {
        // A 64x48 bitmap compressed at quality 90 gives real JPEG bytes for the upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // PictureResult.Stub's constructor is not accessible, so reflection creates the stub and
        // the code then fills its data, size, format and facing.
        Constructor<PictureResult.Stub> make = PictureResult.Stub.class.getDeclaredConstructor();
        make.setAccessible(true);
        PictureResult.Stub stub = make.newInstance();
        stub.data = jpeg.toByteArray();
        stub.size = new Size(64, 48);
        stub.format = PictureFormat.JPEG;
        stub.facing = Facing.BACK;
        // CameraView keeps its engine callbacks in mCameraCallbacks. Calling
        // dispatchOnPictureTaken on that object hands the picture to the view's listeners, the
        // same path a real capture takes.
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engineCallbacks = callbacks.get(camera);
        java.lang.reflect.Method dispatch = engineCallbacks.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engineCallbacks, stub);
    }
}
