/*
 * Sizes each model tile from itemWidth at a fixed aspect ratio, then fills the name and shows the
 * bean's id as a drawable resource. itemWidth must be set before items are laid out.
 */
package com.robot.td.minirobot.model.adapter;

import android.view.View;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.view.CHSimpleDraweeView;

public class CH108ModelAdapter extends CHBaseAdapter<ModelBean> {

    public int itemWidth;
    @Override
    public void initItemView(View itemView) {
        itemView.getLayoutParams().width = itemWidth;
        // Uses integer math, so width 424 gives height 304, and width 200 gives 60800/424 = 143.
        itemView.getLayoutParams().height = itemWidth * 304 / 424;
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, ModelBean item, int position) {
        holder.getTextView(R.id.tv_model).setText(item.getName());
        ((CHSimpleDraweeView) holder.getView(R.id.iv_model)).setActualImageResource(item.getId());
    }

    /**
     * Protected, so only this package or a subclass can create it; context, data and layout id are
     * passed to the base as null, null and 0.
     */
    protected CH108ModelAdapter() {
        super(null, null, 0);
    }
}
