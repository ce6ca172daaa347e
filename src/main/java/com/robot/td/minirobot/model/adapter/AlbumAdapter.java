/*
 * Feeds album items to a RecyclerView, picking a photo or video holder from each item's type, and
 * drives one shared shake animation across every view registered with it. Holders are given the
 * adapter itself along with the fragment. startAnimation adds a view and starts the single
 * ValueAnimator, which rotates all registered views together. stopAnimation cancels it and resets
 * every rotation. The fragment must be the photo fragment for type 0 items and the video fragment
 * for type 1 items, because createHolder casts it to match.
 */
package com.robot.td.minirobot.model.adapter;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.robot.td.minirobot.base.BaseAdapter_RV;
import com.robot.td.minirobot.base.BaseHolder_RV;
import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.model.holder.AlbumPhotoHolder;
import com.robot.td.minirobot.model.holder.AlbumVideoHolder;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentPhoto;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentVideo;
import com.robot.td.minirobot.ui.view.AlbumPhotoView;
import com.robot.td.minirobot.ui.view.AlbumVideoView;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter_RV<AlbumBean> {

    public Fragment fragment;
    /**
     * Every view ever passed to startAnimation; this class never removes entries, so each update
     * and each stopAnimation touches all of them.
     */
    public ArrayList<View> views=new ArrayList<>();
    public ValueAnimator animator;
    public AlbumAdapter(Context context, List<AlbumBean> list, final Fragment fragment) {
        super(context, list);
        initAnimator();
        this.fragment=fragment;
    }


    @Override
    public BaseHolder_RV createHolder(Context context, List<AlbumBean> data, ViewGroup parent, int viewType) {
        // viewType is the bean's getType() from getItemViewType; any value other than 0 or 1 falls
        // through and returns null.
        switch (viewType){
            case 0:
                // Throws ClassCastException if the adapter was built with a fragment that is not
                // an AlbumFragmentPhoto.
                return new AlbumPhotoHolder(context,data,new AlbumPhotoView(context),this,(AlbumFragmentPhoto)fragment);
            case 1:
                return new AlbumVideoHolder(context,data,new AlbumVideoView(context),this,(AlbumFragmentVideo) fragment);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    public final void initAnimator() {
        // Keyframes are rotation angles in degrees: the view swings right, left, right, left, and
        // ends level at 0.
        animator = ValueAnimator.ofFloat(0f,10f,-10f,10f,-10f,0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                for (int i = 0; i < views.size(); i++) {
                    views.get(i).setRotation(value);
                }

            }
        });
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Doubles the fraction and clamps it at 1, so the whole wobble plays in the first 500 ms
        // of each 1000 ms cycle and the view then rests at 0. For example, input 0.25 maps to 0.5
        // (mid-wobble) and input 0.6 maps to 1 (the final 0 keyframe).
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                input *= 2;
                if (input > 1) {
                    return 1;
                } else {
                    return input;
                }
            }
        });
    }

    // 停止抖动动画
    public void stopAnimation() {
        // cancel leaves views at their last animated angle, so each one is set back to 0; when the
        // animator never started, nothing is reset.
        if (animator.isStarted()) {
            animator.cancel();
            for (int i = 0; i < views.size(); i++) {
                views.get(i).setRotation(0);
            }
        }
    }

    // 开始抖动动画
    public void startAnimation(View view) {
        // The contains check keeps a view from being rotated twice per frame; a view added while
        // the animator runs joins the cycle already in progress instead of restarting it.
        if (!views.contains(view)) {
            views.add(view);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }
}
