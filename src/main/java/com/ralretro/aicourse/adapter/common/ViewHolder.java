/*
 * A row holder for list adapters. It inflates a layout once, tags the root view with itself so
 * obtain can recover it when the list recycles that view, and caches child views by id on first
 * lookup. Each setter fetches a child through getView, fills it and returns this so calls can be
 * chained. An empty url or a zero resource id clears the image instead of loading one.
 */
package com.ralretro.aicourse.adapter.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

/**
 * 用于简化xml控件获取的类
 */

public class ViewHolder {
    public int position;
    /**
     * Maps a view id to the child view found for it, so findViewById runs only once per id for
     * this root.
     */
    public final SparseArray views;
    public View rootView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray();
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // obtain casts this tag back, so any convertView passed there must be a root created by
        // this constructor.
        rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // On reuse only the position changes; the cached children still belong to the same
            // root view.
            holder.position = position;
        }
        return holder;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 获取控件
     *
     * @param viewId 控件id
     * @param <T>   对应控件的类型
     */
    public <T extends View> T getView(int viewId) {
        View view = (View)this.views.get(viewId);
        // The first request for an id searches the view tree; later requests are answered from the
        // SparseArray.
        if (view == null) {
            view = this.rootView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        return (T) view;
    }

    /**
     * 设置imageview的图片（id）
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        if (resId == 0) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(resId);
        }
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url, int round) {
        ImageView imageView = getView(viewId);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
        } else {
            // A positive round selects ImageLoader.loadRoundedImage; zero or a negative value
            // falls back to a plain load with R.mipmap.ic_init.
            if (round > 0) {
                ImageLoader.loadRoundedImage(imageView.getContext(), url, imageView, -1, round);
            } else
                ImageLoader.loadImage(imageView.getContext(), url,imageView, R.mipmap.ic_init);
        }
        return this;
    }


    public ViewHolder setCenterCropImageUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // The scale type is set before the empty check, so it applies even when the image is
        // cleared.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
        } else ImageLoader.loadImage(imageView.getContext(), url, imageView, R.mipmap.ic_init);
        return this;
    }

}
