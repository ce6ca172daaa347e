/*
 * Album screen that hands nearly all of its work to an AlbumPresenter. initView creates the
 * presenter, passing this activity for both constructor arguments. The later hooks (initData,
 * initEvent, touch, destroy and the edit click) then forward to it. Because the presenter exists
 * only after initView, every forwarding hook depends on initView having run first.
 */
package com.robot.td.minirobot.ui.activity.album;

import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.presenter.AlbumPresenter;
import com.robot.td.minirobot.ui.activity.bg.CHBGSlideMenuFrameLayoutActivity;
import com.robot.td.minirobot.ui.view.RouletteSelectionView;

public class AlbumActivity extends CHBGSlideMenuFrameLayoutActivity implements AlbumPresenter.CallBack {
    @BindView(R.id.rsv_menu)
    RouletteSelectionView mRsvSettings;

    public AlbumPresenter presenter;

    @Override
    public RouletteSelectionView getSelectionView() {
        return mRsvSettings;
    }

    @Override
    public void initData() {
        presenter.initTabs();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        presenter.bindSelectListener();
    }

    @Override
    public void initView() {
        super.initView();
        titleView.setText(R.string.album);
        presenter = new AlbumPresenter(this, this);
        editView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is left entirely to the presenter, and its return value decides whether
        // the event counts as consumed.
        return presenter.dispatchTouch(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @OnClick({R.id.iv_edit})
    public void onViewClicked(View view) {
        presenter.refreshCurrentFragment();
    }

}
