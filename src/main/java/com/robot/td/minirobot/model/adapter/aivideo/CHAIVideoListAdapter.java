/*
 * Binds AI video entries to rows 130 dp high that show a thumbnail, the name, the description and
 * a state icon chosen from the item's status.
 */
package com.robot.td.minirobot.model.adapter.aivideo;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.CHVideoAIBean;
import com.robot.td.minirobot.utils.CalculateUtils;

import java.util.List;

public class CHAIVideoListAdapter extends CHBaseAdapter<CHVideoAIBean> {


    public CHAIVideoListAdapter(Context context, List<CHVideoAIBean> data, int layoutResourceId) {
        super(context, data, layoutResourceId);
    }

    @Override
    public void initItemView(View view) {
        // Only the height is set here; the width comes from the item layout.
        view.getLayoutParams().height = CalculateUtils.dpToPx(130);
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, CHVideoAIBean item, int position) {

        holder.getDraweeView(R.id.image).setImageURI(item.getThumbnail());
        holder.getTextView(R.id.title).setText(item.getName());
        holder.getTextView(R.id.desc).setText(item.getDescription());
        SimpleDraweeView img = holder.getDraweeView(R.id.state);
        // Status 1 shows the finished icon, 2 the learning icon, and any other value, such as 0,
        // the lock icon; CHVideoAIBean sets status to 2 for every bean it parses, so parsed items
        // show the learning icon.
        switch (item.getStatus()) {
            case 1: {
                img.setActualImageResource(R.drawable.icon_video_finish);
                break;
            }
            case 2: {
                img.setActualImageResource(R.drawable.icon_video_learning);
                break;
            }
            default: {
                img.setActualImageResource(R.drawable.icon_video_lock);
                break;
            }

        }
    }
}
