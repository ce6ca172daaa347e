/*
 * Plays one course video: the Course passed in the launching intent is routed through the
 * application's proxy cache server and handed to the bound player view, with the start time
 * recorded when the view is created. When the player reports quitting, the activity sends an
 * analytics event with lesson, course, watched percentage and elapsed seconds, notifies the
 * Flutter plugin with null, and closes. Lifecycle callbacks pause, resume and release playback
 * through Jzvd's static methods, and the back key is routed to the player's back button.
 */
package com.robot.td.minirobot.widget.player;

import android.view.KeyEvent;

import butterknife.BindView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.flutter.channel.EasylearnAppPlugin;
import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.ralretro.aicourse.api.bean.lessonsdetail.Course;
import com.ralretro.aicourse.api.bean.lessonsdetail.Detail;

public class CHPlayerActivity extends BaseActivity {

    public final static String PARAM_LESSONS_DETAIL = "PARAM_LESSONS_DETAIL";
    public final static String PARAM_COURSE = "PARAM_COURSE";

    @BindView(R.id.player)
    CHJzvdStdAIVideo player;



    Course course;
    /**
     * Wall-clock milliseconds when the view was set up; videoQuit subtracts it and divides by
     * 1000, so 95,500 ms elapsed reports 95 seconds.
     */
    private long vedio_play_start_time = 0;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.ch_activity_player);

        vedio_play_start_time = System.currentTimeMillis();
    }

    @Override
    public void initData() {
        super.initData();

        course = (Course) this.getIntent().getSerializableExtra(PARAM_COURSE);

        // Without a course there is nothing to play, so the activity closes before touching the
        // player.
        if (course == null) {
            finish();
            return;
        }

        String proxyUrl = MyApplication.getProxyCacheServer(this).getProxyUrl(course.getCourse_video_url());
        JZDataSource jzDataSource = new JZDataSource(proxyUrl, course.getTitle());


        player.setUp(jzDataSource, 1);
        player.startVideoAfterPreloading();
        player.updateStartPlayState(course);
        Jzvd.onAudioFocusChangeListener = null;

    }

    @Override
    public void initEvent() {
        super.initEvent();
        player.setVideoCallBack(new CHJzvdStdAIVideo.VideoCallBack() {
            @Override
            public void videoQuit(double vedioPlayProgress) {
                Detail mDetail = (Detail) CHPlayerActivity.this.getIntent().getSerializableExtra(PARAM_LESSONS_DETAIL);
                // Progress arrives as a fraction and is truncated to a percentage, so 0.427
                // becomes 42; the boolean is true only when the course has a non-empty node group.
                UMengCustomEventUtils.onVideoPlay(CHPlayerActivity.this, mDetail.getId(), mDetail.getTitle(), course.getId(),
                        course.getTitle(), (course.getCourse_node_group() != null
                                && course.getCourse_node_group().size() > 0),
                        (int) (vedioPlayProgress * 100),
                        (int)((System.currentTimeMillis()- CHPlayerActivity.this.vedio_play_start_time)/1000));

                EasylearnAppPlugin.notifyKnowledgeVideoProgress(null);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (player != null) {
                    // Back is consumed here and replayed as a click on the player's back button,
                    // so the player's own back handling runs instead of the default key behaviour.
                    player.backButton.performClick();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
