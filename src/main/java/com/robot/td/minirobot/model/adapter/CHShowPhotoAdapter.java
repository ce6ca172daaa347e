/*
 * Pages full-screen zoomable photos from a list that mixes file paths and drawable resource ids,
 * and reports taps with the tapped page's position.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.utils.Global;

import java.io.File;
import java.util.List;

public class CHShowPhotoAdapter extends CHBaseAdapter<Object>{
    public CHShowPhotoAdapter(Context context, List<Object> data, int itemViewId) {
        super(context, data, itemViewId);
    }

    @Override
    public void initItemView(View itemView) {
        // Each page fills the screen, with the long side as width.
        itemView.getLayoutParams().width = Global.getRealLongSide();
        itemView.getLayoutParams().height = Global.getRealShortSide();
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, Object item, int position) {
        PhotoView photoView = (PhotoView) holder.getView(R.id.photo_view);
        // The position is stored as a tag and parsed back in the tap listener, so the callback
        // reports the page that was tapped.
        photoView.setTag(position);
        // Double-tap zoom steps through 1x, 1.4x and 1.8x.
        photoView.setScaleLevels(1f, 1.4f, 1.8f);
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (itemClickListener != null) {
                    itemClickListener.OnClick(view, Integer.parseInt(view.getTag().toString()));
                }
            }
        });
        // A String is read as a file path; any other item is cast to Integer as a resource id, and
        // a non-Integer throws ClassCastException.
        if (item.getClass().equals(String.class)) {
            photoView.setImageURI(Uri.fromFile(new File((String) item)));
        } else {
            photoView.setImageResource((Integer) item);
        }
    }
}
