/*
 * Drives the album screen, where a RouletteSelectionView with a photo tab and a video tab picks
 * which fragment fills the fg_menu container. initTabs fills the selector and shows tab 0, and
 * bindSelectListener turns selector changes into switchTab calls. refreshCurrentFragment toggles
 * select mode in whichever fragment is shown. The selection view is reached only through the
 * CallBack, so it must be ready before initTabs or bindSelectListener run.
 */
package com.robot.td.minirobot.presenter;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.base.BasePresenter;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentPhoto;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentVideo;
import com.robot.td.minirobot.ui.view.RouletteSelectionView;
import com.robot.td.minirobot.utils.ResUtils;

import java.util.ArrayList;

/**相册的Presenter
 *
 */
public class AlbumPresenter extends BasePresenter {

    /**
     * Fragment tags are this prefix plus the tab index, giving album0 for photos and album1 for
     * videos.
     */
    public final String TAG_PREFIX = "album";

    //保存所有导航标签名
    public ArrayList<String> tabNames;

    public BaseActivity activity;

    public CallBack callBack;

    //缓存当前显示的Fragment
    public Fragment currentFragment;

    public AlbumPresenter(BaseActivity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void release() {
        if(activity != null)
            activity = null;
    }


    //接收点击事件, 主动传给选择菜单
    public boolean dispatchTouch(MotionEvent event) {
        return callBack.getSelectionView().onTouchEvent(event);
    }

    //刷新当前显示的Fragment
    public void refreshCurrentFragment() {
        refreshFragment(currentFragment);
    }

    /**
     * Fragments of any other type, and null, are ignored.
     */
    public void refreshFragment(Fragment fragment) {
        if(fragment instanceof AlbumFragmentPhoto)
            ((AlbumFragmentPhoto) fragment).toggleSelectMode();
        else if(fragment instanceof AlbumFragmentVideo)
            ((AlbumFragmentVideo) fragment).toggleSelectMode();
    }



    public void initTabs() {
        //初始化选择菜单项
        tabNames = new ArrayList<>();
        tabNames.add(ResUtils.getString(R.string.scratch_photo));
        tabNames.add(ResUtils.getString(R.string.scratch_video));

        callBack.getSelectionView().addItems(tabNames);
        callBack.getSelectionView().setSelect(0);
        switchTab(0);
    }

    //绑定点击监听
    public void bindSelectListener() {
        callBack.getSelectionView().setOnSelectListener(new RouletteSelectionView.Listener() {
            @Override
            public void onItemClick(RouletteSelectionView.RouletteSelectionItemView itemView, int position) {
                // A click on a different item only starts the animated move; the tab itself is
                // switched in onItemSelected. A click on the item already selected does nothing.
                if(position != callBack.getSelectionView().getSelectPositon())
                    callBack.getSelectionView().selectPositionAnimated(position, true);
            }

            @Override
            public void onItemSelected(RouletteSelectionView.RouletteSelectionItemView itemView, int position) {
                switchTab(position);
            }
        });
    }

    //将FrameLayout的Fragment切换成相对应点击的Fragment
    public final void switchTab(int index) {
        //判断Fragment集合中是否有该Fragment,如果没有则新建并添加,有的话切换到它
        currentFragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_PREFIX + index);
        // Index 1 maps to the video fragment and every other index to the photo fragment. A new
        // fragment is added under its tag so a later findFragmentByTag finds it. The replace that
        // follows then shows the fragment, whether it was found or new.
        if(currentFragment == null) {
            if (index != 1)
                currentFragment = new AlbumFragmentPhoto();
            else
                currentFragment = new AlbumFragmentVideo();
            activity.getSupportFragmentManager().beginTransaction().add(R.id.fg_menu, currentFragment, TAG_PREFIX + index).commit();
        }

        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fg_menu, currentFragment, TAG_PREFIX + index).commit();
    }





    public interface CallBack {
        RouletteSelectionView getSelectionView();
    }

}
