/*
 * Photo list screen. initView shows an AlbumFragmentPhoto in the frame container and reveals the
 * edit button, and initEvent makes that button toggle the fragment's select mode.
 */
package com.robot.td.minirobot.ui.activity.album;

import android.view.View;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentPhoto;
import com.robot.td.minirobot.utils.ResUtils;

public class CHPhotoListActivity extends CHBGFrameLayoutActivity {

    private AlbumFragmentPhoto fragment;

    @Override
    public void initView() {
        super.initView();
        fragment = AlbumFragmentPhoto.newInstance(3);
        showFragment(fragment);
        titleView.setText(ResUtils.getString(R.string.scratch_photo));

        editView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // This uses the fragment created in initView, so initView has to run before initEvent.
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.toggleSelectMode();
            }
        });
    }
}
