/*
 * Full-screen photo viewer. initData reads a photo list and a start index from the launching
 * intent, hosts a CHShowPhotoFragment in the imageBG container of ch_activity_bg, and closes when
 * the fragment reports a selection. A start index of -1 means none was given. In that case the
 * viewer starts at 0, and on reaching the last photo it records a flag under the intent's
 * ClassName extra before finishing.
 */
package com.robot.td.minirobot.ui.activity.album;

import android.content.Intent;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.ui.fragment.showphoto.CHShowPhotoFragment;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.SpUtils;

import java.util.ArrayList;

public class ShowPhotoActivity extends BaseActivity {
    private ArrayList photoList = new ArrayList();
    private int selectIndex;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.ch_activity_bg);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<String> listData = intent.getStringArrayListExtra("show_photo_data");
            ArrayList<Integer> listDataId = intent.getIntegerArrayListExtra("show_photo_data");
            selectIndex = intent.getIntExtra("show_photo_select", -1);

            // Elements may be strings or integers, which is why photoList is a raw ArrayList.
            photoList.addAll(listData != null ? listData : listDataId);
        }

        LogUtils.info(""+selectIndex);

        CHShowPhotoFragment fragment = CHShowPhotoFragment.newInstance(photoList, -1, selectIndex == -1 ? 0 : selectIndex);
        fragment.setUserAction(new CHShowPhotoFragment.UserAction() {
            @Override
            public void onPhotoSelected(int index) {
                // Without a preselected photo, only the last page closes the screen and marks it as shown
                if (selectIndex == -1) {
                    // Example with 4 photos and no start index: index 2 returns early, while index
                    // 3 falls through to set the flag and finish. With a given start index, any
                    // selection finishes.
                    if (index < photoList.size() - 1) {
                        return;
                    }
                }

                if (selectIndex == -1) {
                    SpUtils.putBoolean(intent.getStringExtra("ClassName"), true);
                }
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.imageBG, fragment).commit();

        // The tutorial tip dialog appears only when the launcher sets show_tip to true.
        if (intent.getBooleanExtra("show_tip",false)) {
            DialogUtils.showResDialog(this, R.string.tutorial_tip);
        }
    }

}
