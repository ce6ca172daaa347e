/*
 * Plays AI course videos fullscreen, with timed question points ("nodes") from a Course on the
 * timeline. A start method opens the player, and updateStartPlayState supplies the Course and
 * reports the start through EasylearnAppPlugin. When the media is prepared, onPrepared flattens
 * the course's node groups into the adapter list, registers a local broadcast receiver and draws a
 * marker on the seek area for each node. onProgress then pauses at each node's trigger second and,
 * for nodes that are not type 1, opens the question activity. The completion screen counts stars
 * from the adapter's nodes and reports the end. mCourse, adapter and current are the state these
 * steps share.
 */
package com.robot.td.minirobot.widget.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.flutter.channel.EasylearnAppPlugin;
import com.robot.td.minirobot.model.adapter.CHAIVideoAnchorPointListAdapter;
import com.robot.td.minirobot.model.bean.CHVideoAIBean;
import com.robot.td.minirobot.ui.activity.aivideo.CHAIVideoQuestionActivity;
import com.robot.td.minirobot.ui.view.CHShowAIVideoTipsDialog;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.ralretro.aicourse.api.bean.lessonsdetail.Course;
import com.ralretro.aicourse.api.bean.lessonsdetail.Group;
import com.ralretro.aicourse.api.bean.lessonsdetail.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CHJzvdStdAIVideo extends JzvdStd {

    /**
     * Set by onProgress to the node whose trigger second was just reached. Being static, it is
     * shared by every instance of this class and stays set after this view goes away.
     */
    public static Node currentNode;

    /**
     * Plays the bean's video, with its name as the title.
     */
    public static void startFullscreenForAI(Context context, CHVideoAIBean url, ArrayList<CHVideoAIBean> allVideoArr) {
        // These are static Jzvd fields, so both orientations stay landscape for this player and
        // for any player started later. The video URL goes through the app's proxy cache server.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        JZDataSource jzDataSource = new JZDataSource(MyApplication.getProxyCacheServer(context).getProxyUrl(url.videoUrl), url.getName());
        Jzvd.startFullscreenDirectly(context, CHJzvdStdAIVideo.class, jzDataSource);
    }

    /**
     * Views of the completion screen, shown by changeUiToComplete and hidden again by
     * changeUiToPreparing.
     */
    private LinearLayout quitBtn;
    private LinearLayout congratulationsArea;
    private TextView score;
    private ImageView aiStar;
    private TextView finishTips;
    public CHJzvdStdAIVideo(Context context) {
        super(context);
    }

    public CHJzvdStdAIVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the bean overload, normal orientation is portrait here. This does not set mCourse:
     * onPrepared returns early until updateStartPlayState has supplied a Course with node groups,
     * so anchor features stay off without that call.
     */
    public static void startFullscreenForAI(Context context, Course course) {
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZDataSource jzDataSource = new JZDataSource(MyApplication.getProxyCacheServer(context).getProxyUrl(course.getCourse_video_url()), course.getTitle());
        Jzvd.startFullscreenDirectly(context, CHJzvdStdAIVideo.class, jzDataSource);
        // Runs after startFullscreenDirectly and clears Jzvd's static audio-focus listener.
        Jzvd.onAudioFocusChangeListener = null;
    }
    ImageView mUnfoldBtn;
    FrameLayout seekArea;
    RelativeLayout anchorPointArea;
    RecyclerView anchorPointList;
    CHAIVideoAnchorPointListAdapter adapter;
    private ImageView anchorPointListBtn;
    private ImageView start_reserve;
    @Override
    public void init(Context context) {
        super.init(context);
        start_reserve = findViewById(R.id.start_reserve);
        // start_reserve acts only by clicking startButton, so both buttons run the same play and
        // pause path.
        start_reserve.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startButton.performClick();
            }
        }); //影子的播放暂停按钮是同一套逻辑
        // This listener is handled by the onClick override below, which toggles the anchor list.
        anchorPointListBtn = findViewById(R.id.listBtn);
        anchorPointListBtn.setOnClickListener(this);
        seekArea = findViewById(R.id.seekArea);
        quitBtn = findViewById(R.id.quit);
        quitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CHJzvdStdAIVideo.quitPlayback(CHJzvdStdAIVideo.this);
            }
        });
        congratulationsArea = findViewById(R.id.congratulationsArea);
        score = findViewById(R.id.score);
        aiStar = findViewById(R.id.ai_star);
        finishTips = findViewById(R.id.finish_tips);
        anchorPointArea = findViewById(R.id.anchorPointArea);
        anchorPointList = findViewById(R.id.anchorPointList);

        mUnfoldBtn = findViewById(R.id.unfoldBtn);
        // The unfold button's selected state holds the anchor list state: selected hides
        // anchorPointArea and unselected shows it. Other code collapses the list by clicking the
        // button only when it is unselected.
        mUnfoldBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mUnfoldBtn.setSelected(!mUnfoldBtn.isSelected());
                tipAnimator(mUnfoldBtn.isSelected());
            }
        });
        mSpeedTextView = findViewById(R.id.speed);
        mSpeedTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(getContext())
                        .atView(mSpeedTextView)
                        .asAttachList(new String[]{"0.5x", "0.75x", "1.0x", "1.25x", "1.5x"}, null, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                mSpeedTextView.setText(text);
                                mediaInterface.setSpeed(Float.parseFloat(text.replace("x", "")));
                            }
                        }).show();
            }
        });
    }

    private TextView mSpeedTextView;
    /**
     * The last whole playback second handled by onProgress. Seeks reset it to 0 so that trigger
     * seconds at or before the old value can fire again.
     */
    int current;
    ArrayList<ImageView> anchorPointIconArr = new ArrayList<>();
    /**
     * Removes the markers from any earlier call first, so repeated calls, such as those from the
     * broadcast receiver, do not stack duplicate icons. It then places the markers after layout,
     * when the seek area has a size.
     */
    private void addPosForSeekbar() {
        if (anchorPointIconArr.size() > 0) {
            for (ImageView imageView : anchorPointIconArr) {
                seekArea.removeView(imageView);
            }
            anchorPointIconArr.clear();
        }
        seekArea.post(new Runnable() {
            @Override
            public void run() {
                // Each marker is a square whose side is one quarter of the seek area's height.
                int width = seekArea.getHeight() / 4;
                // Pixels per second of video: the seek area width minus 40dp, times 1000, divided
                // by the duration in ms. For example, with 1000px left over and a 100000 ms
                // duration, this gives 10px per second.
                float widthForPx = (seekArea.getWidth() - CalculateUtils.dpToPx(40)) * 1000.0f / getDuration();
                for (Node node : adapter.getData()) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(node.isIs_finished()?R.drawable.icon_read:R.drawable.icon_unread);
                    imageView.setLayoutParams(new LayoutParams(width, width));
                    // The trigger time in seconds. For example, 0h 1m 5s gives 65.
                    float x = node.getTriger_hour() * 3600 + node.getTriger_min() * 60 + node.getTriger_sec();
                    // Continuing the example, 65 × 10 = 650px. The 20dp offset is added, and half
                    // the marker width is subtracted so the icon is centred on that second.
                    imageView.setX((float) (x * widthForPx + CalculateUtils.dpToPx(20) - width * 0.5));
                    // Inserting at index 0 makes the FrameLayout draw the markers before, and so
                    // beneath, the seek area's other children.
                    seekArea.addView(imageView, 0);
                    anchorPointIconArr.add(imageView);
                }
            }
        });
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        // Shrinks the start button from the 160dp set while preparing to 60dp.
        startButton.getLayoutParams().width = CalculateUtils.dpToPx(60);
        startButton.getLayoutParams().height = CalculateUtils.dpToPx(60);
        if (!mUnfoldBtn.isSelected()) mUnfoldBtn.performClick();
        congratulationsArea.setVisibility(VISIBLE);
        quitBtn.setVisibility(VISIBLE);
        int starCount = 0;
        // Without a course, or without node groups, starCount stays 0 and the score shows "+0".
        if (mCourse != null && mCourse.getCourse_node_group().size()>0) { //答题了
            for (Node cat : adapter.getData()) {
                // Each finished node of type 2 or 3 adds 3 stars. The walk stops at the first
                // unfinished node. For example, with [type 2 finished, type 3 finished, type 1
                // unfinished], the count reaches 6, then the warning replaces the tip and the
                // score and star are hidden.
                if (cat.getType() == 2||cat.getType() == 3) {
                    if (cat.isIs_finished()) starCount += 3;
                }
                if (!cat.isIs_finished()) {
                    finishTips.setText("课程问答\n暂未全部完成\n将会导致无法\n解锁下一节课程");
                    score.setVisibility(GONE);
                    aiStar.setVisibility(GONE);
                    break;
                }
            }
        }
        // The score text is set even when the loop above has hidden it.
        score.setText("+"+starCount);
        // Reports the end of the course.
        updateState();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        congratulationsArea.setVisibility(GONE);
        quitBtn.setVisibility(GONE);
        startButton.getLayoutParams().width = CalculateUtils.dpToPx(160);
        startButton.getLayoutParams().height = CalculateUtils.dpToPx(160);
    }

    private VideoCallBack videoCallBack;

    public void setVideoCallBack(VideoCallBack videoCallBack) {
        this.videoCallBack = videoCallBack;
    }

    /**
     * Static entry used by the broadcast receiver to redraw the markers, for example after a
     * node's finished flag changes.
     */
    public static void refreshAnchorPoints(CHJzvdStdAIVideo jzvdStdAIVideo) {
        jzvdStdAIVideo.addPosForSeekbar();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // Rounds the position to the nearest second. For example, 64600 ms becomes 65.
        int currentSec = Math.round(position/1000f);
        if (mCourse!=null) {
            if (mCourse.getCourse_node_group().size() == 0) return;
        } else return;
        // Acts at most once per new second and only as playback moves forward. A backward seek
        // leaves current high, which is why the seek paths reset it.
        if (this.current >= currentSec) return;;
        this.current = currentSec;
        for (Node cat : adapter.getData()) {
            // Only the first node whose trigger time equals the current second is handled. A node
            // is skipped if no progress tick rounds to its exact second.
            if ((cat.getTriger_hour() * 3600+cat.getTriger_min()*60+cat.getTriger_sec()) == current) {
                currentNode = cat;
                // Pauses by clicking startButton, so the UI follows the same path as a user tap.
                if (state == STATE_PLAYING) startButton.performClick();
                // Type 1 nodes only pause playback. Every other type also opens the question
                // activity with the node and the course id.
                if (cat.getType() == 1) break;
                Intent intent = new Intent(getContext(), CHAIVideoQuestionActivity.class);
                intent.putExtra("AnchorPointBean",cat);
                intent.putExtra("CourseId",mCourse.getId());
                getContext().startActivity(intent);
                break;
            }
        }
    }

    private void tipAnimator(boolean isShow) {
        // A selected unfold button (isShow true) hides the anchor area, and an unselected one
        // shows it.
        if (isShow) {
            anchorPointArea.setVisibility(View.GONE);
        } else {
            anchorPointArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion() {
        // Calls onStateAutoComplete directly instead of delegating to the base onCompletion.
        onStateAutoComplete();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // After the user drags the seekbar, triggers at any second can fire again.
        current = 0;
    }

    // plays through this package's JZMediaSystem
    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        setUp(jzDataSource, screen, JZMediaSystem.class);
    }

    private static ArrayList<CHVideoAIBean> allVideoBean;

    @Override
    public void startDismissControlViewTimer() {
        //永远不要自动消失
    }

    @Override
    public void changeStartButtonSize(int size) {
        // Only logs. The start button's size is set instead by changeUiToComplete and
        // changeUiToPreparing.
        LogUtils.error("========"+size);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_std_with_aivideo;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Without a course or node groups, the anchor button, list, receiver and markers are never
        // set up, and adapter stays unset.
        if (mCourse!=null) {
            if (mCourse.getCourse_node_group().size() == 0) return;
        } else return;
        anchorPointListBtn.setVisibility(VISIBLE);
        // Unregistering first keeps a later prepare, such as a replay, from registering the same
        // receiver twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,new IntentFilter("AnchorPoint_UpdateCompleted"));
        // Flattens the groups into one list and gives the first node of each group that group's
        // title. For example, groups A[n1, n2] and B[n3] give n1 (titled A), n2, n3 (titled B).
        ArrayList<Node> arrayList = new ArrayList<>();
        for (Group group : mCourse.getCourse_node_group()) {
            for (int i = 0;i<group.getNodes().size();i++) {
                Node node = group.getNodes().get(i);
                if (i == 0) {
                    node.setCategoryTitle(group.getTitle());
                }
                arrayList.add(node);
            }
        }
        adapter = new CHAIVideoAnchorPointListAdapter(getContext(),arrayList, R.layout.ch_item_aivideo_anchorpoint);
        anchorPointList.setAdapter(adapter);
        anchorPointList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View view, int position) {
                super.OnClick(view, position);
                Node pointBean = adapter.getData().get(position);
                // The node's trigger time in seconds, passed to seekTo in milliseconds.
                int currentSec = pointBean.getTriger_hour() * 3600 + pointBean.getTriger_min() * 60 + pointBean.getTriger_sec();
                mediaInterface.seekTo(currentSec* 1000);
                // Because current is reset, the next progress tick at this second can match the
                // chosen node and pause playback for it.
                current = 0;
                if (state == STATE_PAUSE) startButton.performClick(); //继续播放
                mUnfoldBtn.performClick(); //选择跳转过去的时候自动折叠输入框
            }
        });
        addPosForSeekbar();
    }

    /**
     * Redraws the markers when an "AnchorPoint_UpdateCompleted" local broadcast arrives. videoQuit
     * unregisters it and sets it to null.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAnchorPoints(CHJzvdStdAIVideo.this);
        }
    };

    /**
     * Set only by updateStartPlayState. While it is null, anchor features stay off. The completion
     * screen and updateState check it before reading it.
     */
    private Course mCourse;
    /**
     * course must be non-null, since its id is read at once. The start payload has start true, end
     * false, nodeId -2 and score 0.
     */
    public void updateStartPlayState(Course course) {
        this.mCourse = course;
        HashMap<String,Object> sub = new HashMap<>();
        sub.put("courseId",mCourse.getId());
        sub.put("end",false);
        sub.put("start",true);
        sub.put("nodeId",-2);
        sub.put("score",0);
        EasylearnAppPlugin.notifyAiCourseProcess(sub);
    }

    /**
     * The end payload has end true, start false, nodeId -1 and score 0.
     */
    private void updateState() {
        if (mCourse == null) return;
        HashMap<String,Object> sub = new HashMap<>();
        sub.put("courseId",mCourse.getId());
        sub.put("end",true);
        sub.put("start",false);
        sub.put("nodeId",-1);
        sub.put("score",0);
        EasylearnAppPlugin.notifyAiCourseProcess(sub);
    }

    @Override
    public void clickBack() {
        // Asks for confirmation before leaving. Only the left button quits, and the right button
        // has no action here.
        CHShowAIVideoTipsDialog.show(getContext(), 0, new CHShowAIVideoTipsDialog.LeftBtnOrRightBtnClickListener() {
            @Override
            public void leftBtnOnClick() {
                quitPlayback(CHJzvdStdAIVideo.this);
            }

            @Override
            public void rightBtnOnClick() {

            }
        });
    }

    /**
     * Only runs videoQuit, the same path used by the quit button.
     */
    public static void quitPlayback(CHJzvdStdAIVideo videoJzvdStd) {
        videoJzvdStd.videoQuit();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        // Keeps the anchor list collapsed whenever the controls clear while paused.
        if (!mUnfoldBtn.isSelected()) mUnfoldBtn.performClick();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        // Keeps the anchor list collapsed whenever the controls clear while playing.
        if (!mUnfoldBtn.isSelected()) mUnfoldBtn.performClick();
    }

    private void videoQuit() {
        // Progress is a fraction of the duration and is read before anything else. For example,
        // 30000 of 120000 ms gives 0.25.
        double progress = (double)mediaInterface.getCurrentPosition() /(double) mediaInterface.getDuration();
        // The receiver and callback are set to null after use, so a second quit neither
        // unregisters again nor reports twice.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (videoCallBack != null) {
            videoCallBack.videoQuit(progress);
            videoCallBack = null;
        }
        if (mCourse!=null) {
            // Reports knowledge-video progress, with a null payload, only when the course has node
            // groups and its progress is not 100.
            if (mCourse.getCourse_node_group().size()>0&&mCourse.getCourse_progress()!=100) {
                EasylearnAppPlugin.notifyKnowledgeVideoProgress(null);
            }
        }
    }

    /**
     * Receives the played fraction (position / duration) once, when the player quits.
     */
    public interface VideoCallBack {
        void videoQuit(double progress);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The list button toggles the anchor list through the unfold button's click.
        if (view.getId() == R.id.listBtn) {
            mUnfoldBtn.performClick();
        }
    }

    @Override
    public void updateStartImage() {
        // Runs after the base method so these icons replace its images on both the main and the
        // mirror button: stop while playing, replay after auto completion, and play in every other
        // state.
        super.updateStartImage();
        if (state == STATE_PLAYING) {
            startButton.setImageResource(R.drawable.icon_aivideo_stop);
            start_reserve.setImageResource(R.drawable.icon_aivideo_stop);
        }  else if (state == STATE_AUTO_COMPLETE) {
            startButton.setImageResource(R.drawable.icon_aivideo_replay);
            start_reserve.setImageResource(R.drawable.icon_aivideo_replay);
        } else {
            startButton.setImageResource(R.drawable.icon_aivideo_play);
            start_reserve.setImageResource(R.drawable.icon_aivideo_play);
        }
    }
}
