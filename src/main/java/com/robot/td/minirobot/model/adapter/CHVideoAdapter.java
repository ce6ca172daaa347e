/*
 * Shows album videos in 16:9 player cells sized from the screen's long side; each bind points the
 * player at the item's URL and title and has Glide load the poster from that same URL.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.utils.Global;

import java.util.List;

public class CHVideoAdapter extends CHBaseAdapter<AlbumBean> {

    /**
     * 35.5% of the long side, truncated: a 1920 px long side gives 681.
     */
    public int itemWidth = (int) (Global.getRealLongSide() * 0.355);

    public CHVideoAdapter(Context context, List<AlbumBean> data, int layoutResourceId) {
        super(context, data, layoutResourceId);
    }

    @Override
    public void initItemView(View view) {
        view.getLayoutParams().width = itemWidth;
        // Integer math keeps the cell at 16:9: 681 * 9 / 16 = 383.
        view.getLayoutParams().height = itemWidth * 9 / 16;
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, AlbumBean item, int position) {
        JzvdStd player = (JzvdStd) holder.getView(R.id.videoPlayer);
        player.setUp(item.getVideoUrl(), item.getTitle(), 0);


        Glide.with(player.getContext()).load(item.getVideoUrl()).into(player.posterImageView);

    }
}
