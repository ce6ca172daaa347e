/*
 * Base screen with a title bar, a back button and a question button, drawn from the layout named
 * by layoutRes. initView inflates that layout, looks up and styles the bar views, and hides
 * imageBG2. initEvent wires back to onBackClicked and question to onQuestionClicked, both of which
 * subclasses can override.
 */
package com.robot.td.minirobot.ui.activity.bg;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.ui.activity.album.ShowPhotoActivity;
import com.robot.td.minirobot.ui.view.FontTextView;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;

public class CH108BGActivity extends BaseActivity {
    /**
     * setContentView reads this in initView, so a subclass has to assign it before that call.
     */
    public int layoutRes;
    public SimpleDraweeView backView;
    public SimpleDraweeView questionView;
    public ConstraintLayout btnLayout;
    public FontTextView titleView;

    @Override
    public void initView() {
        super.initView();
        setContentView(layoutRes);
        backView = findViewById(R.id.iv_back);
        questionView = findViewById(R.id.iv_question);
        titleView = findViewById(R.id.tv_title_top);
        titleView.setTextColor(ResUtils.getColor(R.color.modelName));
        btnLayout = findViewById(R.id.btnLayout);

        View imageBG2 = findViewById(R.id.imageBG2);
        // INVISIBLE hides the view but keeps the space it takes in the layout.
        imageBG2.setVisibility(View.INVISIBLE);

        if (questionView != null) {
            questionView.setActualImageResource(R.drawable.question_mark_edu);
        }
        if (backView != null) {
            backView.setActualImageResource(R.drawable.back108);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuestionClicked();
            }
        });
    }

    public void onBackClicked() {
        finish();
    }

    public void onQuestionClicked() {
        Intent intent = new Intent(this, ShowPhotoActivity.class);
        // A start index of 0 rather than -1 means ShowPhotoActivity closes on any selection
        // without storing its flag. The image list depends on whether the app language is Chinese.
        intent.putIntegerArrayListExtra("show_photo_data", Global.isChineseLanguage() ? cnImageArr : usImageArr);
        intent.putExtra("show_photo_select", 0);
        startActivity(intent);
    }
}
