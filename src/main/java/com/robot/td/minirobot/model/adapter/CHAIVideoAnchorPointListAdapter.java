/*
 * Lists a lesson's anchor nodes, each with its name, an icon chosen by node type, and an optional
 * category header that makes the row taller.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.utils.CalculateUtils;

import java.util.List;

public class CHAIVideoAnchorPointListAdapter extends CHBaseAdapter<com.ralretro.aicourse.api.bean.lessonsdetail.Node> {

    public CHAIVideoAnchorPointListAdapter(Context context, List<com.ralretro.aicourse.api.bean.lessonsdetail.Node> data, int itemViewId) {
        super(context, data, itemViewId);
    }

    /**
     * Left empty because row height depends on each item and is set in bindItem.
     */
    @Override
    public void initItemView(View itemView) {
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, com.ralretro.aicourse.api.bean.lessonsdetail.Node item, int position) {
        holder.getTextView(R.id.anchorName).setText(item.getName());
        ImageView anchorIcon = holder.getImageView(R.id.anchorIcon);
        // Type 0 gets the tips icon and type 1 the build icon; every other value gets the question
        // icon.
        if (item.getType() == 0) {
            anchorIcon.setImageResource(R.drawable.ch_aivideo_anchorpoint_tips);
        } else if (item.getType() == 1) {
            anchorIcon.setImageResource(R.drawable.ch_aivideo_anchorpoint_build);
        } else {
            anchorIcon.setImageResource(R.drawable.ch_aivideo_anchorpoint_question);
        }
        TextView tvAnchorCategory = holder.getTextView(R.id.anchorCategory);
        // Both branches set visibility and height, so recycled rows never keep another node's
        // header. A row with a header is 85dp tall and a row without one is 55dp.
        if (item.getCategoryTitle() != null) {
            tvAnchorCategory.setVisibility(View.VISIBLE);
            tvAnchorCategory.setText(item.getCategoryTitle());
            holder.getItemView().getLayoutParams().height = CalculateUtils.dpToPx(85);
        } else {
            tvAnchorCategory.setVisibility(View.GONE);
            holder.getItemView().getLayoutParams().height = CalculateUtils.dpToPx(55);
        }
    }
}
