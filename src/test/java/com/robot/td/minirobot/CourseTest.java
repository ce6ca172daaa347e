/*
 * Covers the video screens: kit tutorials, the paid course list with its order and payment path,
 * coupon refusal, and AI video lessons with their question and tip screens. The backend starts
 * once for the class, and each test resets shared state and waits for app data. Playback is
 * checked through the globally current Jzvd player's data source. That URL is compared with what
 * the proxy cache server returns for the backend path, so a video counts as playing only when it
 * goes through that cache. Other checks read dialog and toast text to see what the user is told.
 */
package com.robot.td.minirobot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.GsonUtils;
import com.ralretro.RobotMake.wxapi.WXPayEntryActivity;
import com.ralretro.aicourse.api.bean.lessonsdetail.Node;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.bean.CHMenuBean;
import com.robot.td.minirobot.ui.activity.account.CHLoginActivity;
import com.robot.td.minirobot.ui.activity.aivideo.CHAIVideoListActivity;
import com.robot.td.minirobot.ui.activity.aivideo.CHAIVideoQuestionActivity;
import com.robot.td.minirobot.ui.activity.tutorial.CHBuyVideoActivity;
import com.robot.td.minirobot.ui.fragment.aivideo.CHAIVideoListFragment;
import com.robot.td.minirobot.ui.activity.tutorial.CHTeachListActivity;
import com.robot.td.minirobot.ui.activity.tutorial.CHTeachingVideoActivity;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21 (kit tutorial videos), 22 (paid course videos and purchase) and 23 (AI video lessons). */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    private MyApplication app;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void reset() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> app.dataReady);
    }

    private static void idle() {
        // One second of main-looper time lets list building and image loading posted to the main
        // thread finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String playing() {
        // Reads the URL the current global player was given; this throws if nothing has started
        // playing yet.
        return Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString();
    }

    private String proxied(String path) {
        // Expected playing URL: the backend's address for the path, passed through the app's proxy
        // cache server.
        return MyApplication.getProxyCacheServer(app).getProxyUrl(TestBackend.server.baseUrl() + path);
    }

    @Test
    public void kitTutorialsListTheKitsVideosAndPlayThem() {
        // Selects the kit at index 1; the assertions below expect its menu to hold two entries,
        // the first being the kit parts tutorial.
        TestSupport.storeKit(app, 1, 0);
        CHTeachListActivity teach = Robolectric.buildActivity(CHTeachListActivity.class).setup().get();
        idle();
        assertEquals("Builder kit parts", ((CHMenuBean) teach.menuFragment.adapter.getData().get(0)).getName());
        assertEquals(2, teach.menuFragment.adapter.getItemCount());
        ImageView play = teach.findViewById(R.id.playBtnImage);
        // Checks which drawable resource the button image was created from, here the plain play
        // icon.
        assertEquals(R.drawable.video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        teach.findViewById(R.id.playBtn).performClick();
        assertEquals(proxied("/media/builder-parts.mp4"), playing());
    }

    private CHTeachingVideoActivity courses() {
        // TariffId picks the course set. The helper waits until both video lists have loaded, then
        // idles so their category views exist.
        Intent intent = new Intent(app, CHTeachingVideoActivity.class).putExtra("TariffId", "TARIFF-EXPLORER");
        CHTeachingVideoActivity courses = Robolectric.buildActivity(CHTeachingVideoActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> courses.videoLists.size() == 2);
        idle();
        return courses;
    }

    @Test
    public void paidCourseOpensTheOrderWhichStaysUnpaid() {
        TestSupport.signIn("demo", "demo123");
        CHTeachingVideoActivity courses = courses();
        LinearLayout categories = courses.findViewById(R.id.sortArea);
        // The expected string lists the two category names, each followed by a newline.
        assertEquals("Basics\nProjects\n", TestSupport.texts(categories));
        // When signed in, the first video of the first category plays straight away.
        courses.findViewById(R.id.playBtn).performClick();
        assertEquals(proxied("/media/course-INV-E1.mp4"), playing());
        // The second category's first video is paid, so its play button opens the order screen
        // instead of playing.
        categories.getChildAt(1).performClick();
        idle();
        courses.findViewById(R.id.playBtn).performClick();
        Intent order = shadowOf(courses).getNextStartedActivity();
        assertEquals(CHBuyVideoActivity.class.getName(), order.getComponent().getClassName());
        CHBuyVideoActivity buy = Robolectric.buildActivity(CHBuyVideoActivity.class, order).setup().get();
        assertTrue(TestSupport.texts(buy.getWindow().getDecorView()).contains("9.90"));
        // Marks the payment app's package as installed, so Pay goes on to place the order instead
        // of showing the not-installed dialog.
        TestSupport.installApp("com.tencent.mm");
        buy.findViewById(R.id.payBtn).performClick();
        TestBackend.idleUntil(() -> app.currentDevice != null);
        WXPayEntryActivity wechat = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Reports success (errCode 0) to the payment callback. The order still counts as unpaid,
        // so the app shows the pay-failed toast and leaves the order screen open.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        wechat.onResp(paid);
        TestBackend.idleUntil(wechat::isFinishing);
        assertEquals(app.getString(com.ralretro.makerzoid.R.string.PayFailed), ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(buy.isFinishing());
    }

    /** The order screen of a paid course, signed in. */
    private CHBuyVideoActivity buyObstacleCourse() {
        TestSupport.signIn("demo", "demo123");
        Intent order = new Intent(app, CHBuyVideoActivity.class).putExtra("TariffId", "TARIFF-EXPLORER")
                .putExtra("OrderInfo", "{\"InvName\":\"Projects#Obstacle course\",\"UrlPic\":\"\",\"InvSpec\":\"video\",\"InvCode\":\"INV-E3\",\"nprice0\":990}");
        CHBuyVideoActivity buy = Robolectric.buildActivity(CHBuyVideoActivity.class, order).setup().get();
        return buy;
    }

    /** Without WeChat installed, Pay says so and orders nothing. */
    @Test
    public void payWithoutWechatSaysItIsNotInstalled() {
        CHBuyVideoActivity buy = buyObstacleCourse();
        // This test never marks the payment app as installed, so the tap only opens the
        // not-installed dialog.
        buy.findViewById(R.id.payBtn).performClick();
        String said = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(said, said.contains(app.getString(R.string.WeChatNoInstall)));
    }

    @Test
    public void signedOutCoursesListByPriceAndAskForALogin() {
        // Signed out, the list still loads and shows the play icon, but tapping play starts the
        // login screen.
        CHTeachingVideoActivity courses = courses();
        ImageView play = courses.findViewById(R.id.playBtnImage);
        assertEquals(R.drawable.video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        courses.findViewById(R.id.playBtn).performClick();
        assertEquals(CHLoginActivity.class.getName(), shadowOf(courses).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownCouponIsRefused() {
        CHBuyVideoActivity buy = buyObstacleCourse();
        buy.findViewById(R.id.codeBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.cardNum)).setText("NOPE-1");
        ((TextView) dialog.findViewById(R.id.password)).setText("0000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected toast is the app's own message for error code 11606, looked up through
        // CHOkHttpHelper rather than written out here.
        String refused = CHOkHttpHelper.getInstance().getErrorMessage(buy, 11606);
        // The refusal comes back asynchronously, so this polls until that toast is the latest one.
        TestBackend.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());
    }

    @Test
    public void aiVideoLessonsListByTypeAndPlay() {
        TestSupport.signIn("demo", "demo123");
        CHAIVideoListActivity lessons = Robolectric.buildActivity(CHAIVideoListActivity.class).setup().get();
        // The list fragment sits in the content frame, and its adapter exists only after the
        // lessons load, so both the adapter and a non-zero item count are awaited.
        CHAIVideoListFragment videos = (CHAIVideoListFragment) lessons.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout);
        TestBackend.idleUntil(() -> videos.adapter != null && videos.adapter.getItemCount() > 0);
        RecyclerView list = videos.getView().findViewById(R.id.recyclerView);
        idle();
        assertEquals("Faces\nVoice\n", TestSupport.texts(lessons.findViewById(R.id.fg_menu)));
        assertTrue(TestSupport.texts(list).contains("Who is there?"));
        // Tapping the first row plays that lesson's video through the proxy.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(proxied("/media/aiv-1.mp4"), playing());
        // Calling onCompletion by hand stands for the video reaching its end; the player then
        // shows the congratulations area with a score of +0.
        Jzvd.CURRENT_JZVD.onCompletion();
        assertEquals(View.VISIBLE, Jzvd.CURRENT_JZVD.findViewById(R.id.congratulationsArea).getVisibility());
        assertEquals("+0", ((TextView) Jzvd.CURRENT_JZVD.findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void aiVideoChoiceQuestionWithoutAnswersIsWrongOnSubmit() {
        // Parsed leniently by Gson: a type 2 node with Camera as the right answer. Nothing is
        // selected before Submit, so the answer is wrong.
        Node question = GsonUtils.fromJson("{id:1002,type:2,course_ware:{content:'<p>Which part sees?</p>',right_answers:['Camera']}}", Node.class);
        Intent intent = new Intent(app, CHAIVideoQuestionActivity.class).putExtra("AnchorPointBean", question).putExtra("CourseId", 1);
        CHAIVideoQuestionActivity screen = Robolectric.buildActivity(CHAIVideoQuestionActivity.class, intent).setup().get();
        screen.findViewById(R.id.submitBtn).performClick();
        String said = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(said, said.contains("答案不正确哦！"));
    }

    /** A tip's audio plays again when the horn is tapped after it ended, without a player call in a state that does not allow it. */
    @Test
    public void aiVideoTipAudioPlaysAgainAfterItEnded() {
        // ASSERT makes the shadow player throw on any call made in a state that does not allow it,
        // so a bad call sequence fails the test. The property is cleared in finally so other tests
        // keep the default behaviour.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
        // Every media source gets a 300 ms duration and no preparation delay, so the tip audio can
        // end within the idle that follows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        try {
            // A type 0 node with tips text and an mp3 served by the backend.
            Node tip = GsonUtils.fromJson("{id:1003,type:0,course_ware:{tips_content:'<p>Look up</p>',mp3:'" + TestBackend.server.baseUrl() + "/media/tip.mp3'}}", Node.class);
            Intent intent = new Intent(app, CHAIVideoQuestionActivity.class).putExtra("AnchorPointBean", tip).putExtra("CourseId", 1);
            CHAIVideoQuestionActivity screen = Robolectric.buildActivity(CHAIVideoQuestionActivity.class, intent).setup().get();
            // One second of idle covers the first 300 ms playback completely, so the horn tap
            // comes after the audio ended.
            idle();
            screen.findViewById(R.id.hornBtn).performClick();
            // 100 ms is enough for the replay to start but shorter than its 300 ms length, so the
            // player should still report playing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(ReflectionHelpers.<MediaPlayer>getField(screen, "mediaPlayer").isPlaying());
        } finally {
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }
}
