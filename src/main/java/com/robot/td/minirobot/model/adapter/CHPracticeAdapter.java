/*
 * Shows practice tiles sized from the screen's long side, with a checkpoint label, model name and
 * lock flag.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.PracticeBean;
import com.robot.td.minirobot.utils.Global;

import java.util.List;

public class CHPracticeAdapter extends CHBaseAdapter<PracticeBean> {

    public int itemWidth ;

    public CHPracticeAdapter(Context context, List<PracticeBean> data, int itemViewId) {
        super(context, data, itemViewId);
        // 16.75% of the long side; 1920 gives 321.
        itemWidth = (int) (Global.getRealLongSide() * 0.1675);
    }

    @Override
    public void initItemView(View itemView) {
       itemView.getLayoutParams().width = itemWidth;
       // 616/500 is integer division before the 0.8 division, so 321 gives 395, then 493 tall.
       itemView.getLayoutParams().height = (int) (itemWidth * 616 / 500 / 0.8);
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, PracticeBean item, int position) {
        // The flag shows only for locked items.
        holder.getView(R.id.iv_model_flag)
                .setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
        holder.getTextView(R.id.tv_checkpoint).setText(item.getCheckpoint());
        holder.getTextView(R.id.tv_model).setText(item.getModelName());
    }
}
