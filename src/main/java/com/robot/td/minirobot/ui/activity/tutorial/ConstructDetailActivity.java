/*
 * Shows a model-building tutorial as a sequence of downloaded PNG images in a photo fragment over
 * a stretched background, with the model name as title. initData reads the model id, download
 * folder, control option and name from the launching intent, sorts the folder's images into step
 * order and hands them to CHShowPhotoFragment. On destroy, a paused Jzvd player gets one click on
 * its start button.
 */
package com.robot.td.minirobot.ui.activity.tutorial;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGActivity;
import com.robot.td.minirobot.ui.fragment.showphoto.CHShowPhotoFragment;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.DownLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 模型搭建教程页面
 */
public class ConstructDetailActivity extends CHBGActivity {

    // 模型ID
    public int constructDetailId = -1;
    /**
     * Filled from the ControlOption extra and passed unchanged to the photo fragment.
     */
    public String controlOption = "";

    @Override
    public void initData() {
        super.initData();
        String localDownloadFilePath = null;
        ArrayList images = new ArrayList<String>();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0 here, not the field's initial -1.
            constructDetailId = intent.getIntExtra("construct_detail", 0);
            // 从本地下载读取文件夹地址
            localDownloadFilePath = intent.getStringExtra("FileName");
            controlOption = intent.getStringExtra("ControlOption");
            titleView.setText(intent.getStringExtra("ModelName"));
            File[] pngs = DownLoadUtils.listPngFiles(this, localDownloadFilePath);
            // A null result leaves images empty, and the fragment is still created with that empty
            // list.
            if (pngs != null) {
                Arrays.sort(pngs, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        String name1 = lhs.getName();
                        String name2 = rhs.getName();
                        // Shorter names sort first and names of equal length compare
                        // case-insensitively, so numbered files keep numeric order: 2.png comes
                        // before 10.png, which a plain string compare would reverse.
                        int tmp = name1.length() - name2.length();
                        if (tmp == 0) {
                            return name1.compareToIgnoreCase(name2);
                        } else {
                            return tmp;
                        }
                    }
                });

                for (File png : pngs) {
                    images.add(png.getAbsolutePath());
                }
            }
        }
        // Runs even without an intent, in which case the fragment gets an empty list, id -1 and a
        // null folder.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment reads the title from titleView, so the ModelName must be set before this.
        transaction.replace(R.id.imageBG, CHShowPhotoFragment.newInstanceWithControl(images, constructDetailId, 0, titleView.getText().toString(), localDownloadFilePath, titleView, controlOption));
        transaction.commit();
    }

    @Override
    public void initView() {
        super.initView();
        bgImage.setImageResource(R.drawable.build_bg);
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Posted so it runs after layout, when backView has its measured width and position; the
        // title then starts 10dp right of the back button.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                titleView.setX(backView.getX() + backView.getWidth() + CalculateUtils.dpToPx(10));
            }
        });
    }

    public void initPlayer() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the current player is paused when the page closes, its start button is clicked
        // once.
        if (Jzvd.CURRENT_JZVD != null) {
            Jzvd mJzvd = Jzvd.CURRENT_JZVD;
            if (mJzvd != null && mJzvd.state == Jzvd.STATE_PAUSE) {
                mJzvd.startButton.performClick();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any views left in bleContainer each time the page returns to the front.
        if (bleContainer.getChildCount() > 0) {
            bleContainer.removeAllViews();
        }
    }

}
