/*
 * Shows one anchor point of a video lesson, either a tip or a single- or multiple-choice question.
 * It displays HTML content, optional narration audio, and option views with a submit button. The
 * intent supplies the Node, the course id and the IsAnswer and IsCorrectAnswer flags. initData
 * chooses the content from the node type and those flags, and initEvent wires the audio toggle,
 * option selection and submit. Submitting grades the selected option texts against the right
 * answers. The explanation view is reached by relaunching this activity with IsAnswer set.
 * Finishing an anchor resumes the paused lesson player and broadcasts AnchorPoint_UpdateCompleted.
 */
package com.robot.td.minirobot.ui.activity.aivideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.flutter.channel.EasylearnAppPlugin;
import com.robot.td.minirobot.ui.view.CHShowAIVideoTipsDialog;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.widget.player.CHJzvdStdAIVideo;
import com.robot.td.minirobot.widget.tbs.X5WebView;
import com.ralretro.aicourse.api.bean.lessonsdetail.Node;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CHAIVideoQuestionActivity extends BaseActivity {
    @BindView(R.id.webView)
    X5WebView   webView;
    @BindView(R.id.hornBtn)
    ImageView   hornBtn;
    @BindView(R.id.optionArea)
    LinearLayout optionArea;
    @BindView(R.id.submitBtn)
    ImageView   submitBtn;

    /**
     * Read from the "CourseId" extra. It is -1 when that extra is missing.
     */
    private int        courseId;
    private Node       anchorPoint;
    private MediaPlayer mediaPlayer;
    /**
     * When true, the analysis text is shown instead of the option views.
     */
    private boolean     isAnswer = false;
    /**
     * Read only when leaving the analysis view. It is true only on the launch made from the
     * correct-answer dialog.
     */
    private boolean     isCorrectAnswer =false;
    /**
     * An empty or null value hides the horn button, and playAudio then does nothing.
     */
    private String audioUrl = "";

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.ch_activity_aivideo_question);
    }

    @Override
    public void initData() {
        super.initData();
        // The intent must carry "AnchorPointBean", because getType() is called on it without a
        // check.
        anchorPoint = (Node) getIntent().getSerializableExtra("AnchorPointBean");
        courseId = getIntent().getIntExtra("CourseId", -1);
        isAnswer =getIntent().getBooleanExtra("IsAnswer", false);
        isCorrectAnswer = getIntent().getBooleanExtra("IsCorrectAnswer", false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 不缩放
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        // 开启自动播放
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setInitialScale(10);

        String content = "";
        // Types other than 0, 2 and 3 leave content and audioUrl empty, so the page is blank and
        // the horn button is hidden.
        switch (anchorPoint.getType()) {
            case 0:
                // 锚点提示类型：小贴士
                content = anchorPoint.getCourse_ware().getTips_content();
                audioUrl = anchorPoint.getCourse_ware().getMp3();
                break;
            case 2:
                // 锚点提示类型：单选/多选
            case 3:
                if (isAnswer) {
                    content = anchorPoint.getCourse_ware().getAnalysis_content();
                    audioUrl = anchorPoint.getCourse_ware().getAnalysis_mp3();
                    submitBtn.setImageResource(R.drawable.icon_aivideo_clear);
                } else {
                    content = anchorPoint.getCourse_ware().getContent();
                    audioUrl = anchorPoint.getCourse_ware().getMp3();
                    if (anchorPoint.getCourse_ware().getAnswers() != null) {
                        // Answer i is shown in child i of optionArea, so the layout needs at least
                        // as many children as there are answers. Unused children keep their layout
                        // visibility.
                        for (int i = 0; i < anchorPoint.getCourse_ware().getAnswers().size(); i++) {
                            optionArea.getChildAt(i).setVisibility(View.VISIBLE);
                            TextView option = (TextView) optionArea.getChildAt(i);
                            option.setText(anchorPoint.getCourse_ware().getAnswers().get(i));
                            option.setTextColor(ResUtils.getColor(R.color.clear));
                        }
                    }
                    submitBtn.setImageResource(R.drawable.icon_video_choice);
                }
                break;
        }
        // The HTML string is rendered directly with no base URL.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        // The getters may return null, so both null and empty count as "no audio".
        if (audioUrl == null ||audioUrl.length() == 0){
            hornBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The horn acts as a toggle. While playing it stops and resets the player. Otherwise it
        // starts the narration from the beginning.
        hornBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                } else {
                    playAudio(audioUrl, false);
                }
            }
        });
        // Clicking at once starts the narration automatically when the screen opens.
        hornBtn.performClick();

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tip reports score 0, completes the anchor and closes.
                if (anchorPoint.getType() == 0) {
                    // 提示类型，直接点击提交
                    submitScore(CHAIVideoQuestionActivity.this, 0);
                    notifyAnchorCompleted(CHAIVideoQuestionActivity.this);
                    finish();
                } else if (isAnswer) {
                    // 显示答案详情时，点击退出
                    if(isCorrectAnswer){
                        notifyAnchorCompleted(CHAIVideoQuestionActivity.this);
                    }
                    finish();
                } else {
                    // 选项锚点点击提交
                    ArrayList<String> myAnswers = new ArrayList<>();
                    if (anchorPoint.getCourse_ware().getAnswers() != null) {
                        for (int i = 0; i < anchorPoint.getCourse_ware().getAnswers().size(); i++) {
                            TextView option = (TextView) optionArea.getChildAt(i);
                            if (option.isSelected()) {
                                myAnswers.add(option.getText().toString());
                            }
                        }
                    }
                    // Example: right answers [A, C]. Selecting A and C passes. Selecting A and B
                    // has the right count, but C is missing, so it fails. Selecting only A fails
                    // the count check. Wrong answers send no score.
                    if (myAnswers.size() == anchorPoint.getCourse_ware().getRight_answers().size()) {
                        boolean isAllRight = true;
                        for (String answer : anchorPoint.getCourse_ware().getRight_answers()) {
                            if (!myAnswers.contains(answer)) {
                                isAllRight = false;
                                break;
                            }
                        }
                        if (isAllRight) {
                            // 回答完全正确
                            submitScore(CHAIVideoQuestionActivity.this, 3);
                            CHShowAIVideoTipsDialog.show(CHAIVideoQuestionActivity.this, 1, new CHShowAIVideoTipsDialog.LeftBtnOrRightBtnClickListener() {
                                @Override
                                public void leftBtnOnClick() {
                                    notifyAnchorCompleted(CHAIVideoQuestionActivity.this);
                                    finish();
                                }

                                @Override
                                public void rightBtnOnClick() {
                                    // If narration is playing, it is stopped through the horn
                                    // toggle before the explanation opens.
                                    if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                                        hornBtn.performClick();
                                    }
                                    // The same intent is reused with flags added, so the relaunch
                                    // keeps the node and course id. It is started for result
                                    // 10000, so closing the explanation also closes this screen in
                                    // onActivityResult.
                                    Intent intentNow = getIntent();
                                    intentNow.putExtra("IsAnswer", true);
                                    intentNow.putExtra("IsCorrectAnswer", true);
                                    startActivityForResult(intentNow,10000);
                                }
                            });
                        } else {
                            // 回答错误
                            CHShowAIVideoTipsDialog.show(CHAIVideoQuestionActivity.this, 2, new CHShowAIVideoTipsDialog.LeftBtnOrRightBtnClickListener() {
                                @Override
                                public void leftBtnOnClick() { }

                                @Override
                                public void rightBtnOnClick() {
                                    if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                                        hornBtn.performClick();
                                    }
                                    // After a wrong answer the explanation is started normally, so
                                    // this question stays underneath and can be answered again.
                                    // IsCorrectAnswer is not set here.
                                    Intent intent = getIntent();
                                    intent.putExtra("IsAnswer", true);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // 回答错误
                        CHShowAIVideoTipsDialog.show(CHAIVideoQuestionActivity.this, 2, new CHShowAIVideoTipsDialog.LeftBtnOrRightBtnClickListener() {
                            @Override
                            public void leftBtnOnClick() { }

                            @Override
                            public void rightBtnOnClick() {
                                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    hornBtn.performClick();
                                }
                                Intent intent = getIntent();
                                intent.putExtra("IsAnswer", true);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });

        for (int i = 0; i < optionArea.getChildCount(); i++) {
            optionArea.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With exactly one right answer, the options behave as single choice. All are
                    // cleared before the toggle, so tapping the selected option leaves it
                    // selected, and tapping another one moves the selection.
                    if(anchorPoint.getCourse_ware().getRight_answers().size() == 1) {
                        // 单选
                        for (int i = 0; i < optionArea.getChildCount(); i++) {
                            optionArea.getChildAt(i).setSelected(false);
                        }
                    }
                    v.setSelected(!v.isSelected());
                }
            });
        }
    }

    //----------------------Private Methods------------------------
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts only after the asynchronous prepare finishes. The null check covers
            // a player already released in onDestroy.
            if(mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Resetting to idle after playback ends lets the next playAudio set a new data source,
            // and it makes isPlaying false, so the horn replays.
            if(mediaPlayer != null) {
                mediaPlayer.reset();
            }
        }
    };

    /**
     * One MediaPlayer is reused. An existing one is stopped if it plays and reset first, because
     * setDataSource is accepted only in the idle state.
     */
    private void initPlayer() {
        if (mediaPlayer == null) {
            LogUtils.debug("播放初始化");
            // 第一次使用播放器，设置初始化参数
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
    }

    private void notifyAnchorCompleted(final CHAIVideoQuestionActivity context){
        // Acts only when a player is current and paused. It then clicks that player's
        // start button, marks the current node finished and hands an AnchorPoint_UpdateCompleted
        // intent to the local broadcast manager.
        if(null != Jzvd.CURRENT_JZVD && Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PAUSE){
            Jzvd.CURRENT_JZVD.startButton.performClick();
            CHJzvdStdAIVideo.currentNode.setIs_finished(true);
            Intent intent = new Intent("AnchorPoint_UpdateCompleted");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Reports progress for this node through EasylearnAppPlugin. The score is 0 for a tip and 3
     * for a fully correct answer, and start and end are always false here.
     */
    private void submitScore(final CHAIVideoQuestionActivity context,final int score) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseId", context.courseId);
        params.put("end", false);
        params.put("start", false);
        params.put("nodeId", context.anchorPoint.getId());
        params.put("score", score);
        EasylearnAppPlugin.notifyAiCourseProcess(params);
    }

    /**
     * 开始播放网络音频
     **/
    public void playAudio(String url, boolean isLooping) {
        // A null or empty URL leaves the player untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            initPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(isLooping);
            // prepareAsync returns at once. preparedListener starts playback later, and errors
            // from setDataSource are only printed.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field turns the prepared and completion listeners into no-ops if they
            // fire late.
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // 10000 is the request code of the correct-answer explanation launch. This screen
         // finishes whatever the result code is.
         if(requestCode == 10000){
            finish();
        }
    }
}
