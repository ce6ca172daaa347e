/*
 * Turns photo paths into image pages through BitmapUtils' cached loader, and a tap on any page
 * finishes the host activity.
 */
package com.robot.td.minirobot.model.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.robot.td.minirobot.base.BasePagerAdapter;
import com.robot.td.minirobot.utils.BitmapUtils;
import com.robot.td.minirobot.utils.CalculateUtils;

public class ShowPhotoAdapter extends BasePagerAdapter<String> {
    /**
     * Must be set before any page is built; it is both the context of the page views and the
     * activity that a tap finishes.
     */
    public Activity activity;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowPhotoAdapter.this.activity.finish();
        }
    };

    @Override
    public View createPageView(String photoName) {
        ImageView imageView = new ImageView(this.activity);
        imageView.setImageBitmap(BitmapUtils.loadCachedBitmap("show_photo_cache" + CalculateUtils.getFileNameWithoutExtension(photoName), photoName));
        imageView.setOnClickListener(this.clickListener);
        return imageView;
    }
}
