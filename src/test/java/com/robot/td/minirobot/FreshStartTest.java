package com.robot.td.minirobot;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ralretro.aicourse.api.bean.lessonsdetail.Course;
import com.ralretro.aicourse.task.main.MainActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHVerticalBlockActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.widget.player.CHPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import cn.jzvd.Jzvd;
import io.flutter.embedding.android.FlutterActivity;

import static com.robot.td.minirobot.AiTests.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * With no Flutter page opened yet, the say block, a lesson from the native lesson detail, "3D programming" and
 * 毕业证 need the Flutter plug-ins and the route /open_flutter_screen that the app sets up at start. Robolectric shares
 * statics between the tests of one Config: this Config of its own (an instrumented package holding nothing) gives the
 * class a class loader of its own, so that its one test runs in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp", instrumentedPackages = "fresh.process")
public class FreshStartTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static String flutterRoute(Activity activity) {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getStringExtra(FlutterActivity.EXTRA_CACHED_ENGINE_ID);
    }

    @Test
    public void flutterCallersWorkBeforeAnyFlutterPageOpened() {
        MyApplication app = AiTests.signedIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestSupport.bindUsbService(app);
        TestSupport.storeKit(app, 0, 1);
        CHVerticalBlockActivity editor = Robolectric.buildActivity(CHVerticalBlockActivity.class, Global.createScratchIntent(app)).setup().get();
        ((CHVerticalBlockActivity.JsInterface) shadowOf((WebView) editor.tbsWebView.getView()).getJavascriptInterface("jsCallJavaInterface")).say("Hello");
        until(() -> true);
        shadowOf(app).clearNextStartedActivities();
        CHAllMenuActivity menu = Robolectric.buildActivity(CHAllMenuActivity.class).setup().get();
        menu.findViewById(R.id.tdprogramBtn).performClick();
        assertEquals("/tdprogram", flutterRoute(menu));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab4).performClick();
        View my = main.myFragment.getView();
        until(() -> AiTests.find(my, "毕业证") != null);
        AiTests.click(my, "毕业证");
        assertEquals("/user/diploma?title=毕业证", flutterRoute(main));
        Course lesson = new Course();
        lesson.setCourse_video_url(TestBackend.server.baseUrl() + "/media/lesson-103.mp4");
        lesson.setCourse_node_group(new ArrayList<>());
        Robolectric.buildActivity(CHPlayerActivity.class, new Intent(app, CHPlayerActivity.class).putExtra(CHPlayerActivity.PARAM_COURSE, lesson)).setup();
        assertEquals(MyApplication.getProxyCacheServer(app).getProxyUrl(lesson.getCourse_video_url()), Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString());
    }
}
