/*
 * Shows square AI items whose icon and name are resolved by resource name through ResHelper, and
 * outlines the item at selectedPosition.
 */
package com.robot.td.minirobot.model.adapter;

import android.view.View;

import com.mob.tools.utils.ResHelper;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.db.bean.CHAIBean;
import com.robot.td.minirobot.ui.view.CHSimpleDraweeView;
import com.robot.td.minirobot.utils.Global;

public class CHAIAdapter extends CHBaseAdapter<CHAIBean> {

    //选中的item 的下标
    public int selectedPosition;
    @Override
    public void initItemView(View itemView) {
        // The tile is 20% of the screen's short side and square. For example, a short side of 1080
        // gives 216 by 216.
        itemView.getLayoutParams().width = (int) (Global.getRealShortSide() * 0.2);
        itemView.getLayoutParams().height = itemView.getLayoutParams().width;
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, CHAIBean item, int position) {
        ((CHSimpleDraweeView) holder.getView(R.id.iconView))
                .setActualImageResource(ResHelper.getBitmapRes(context,item.getIcon()));
        // getName() holds a string resource name, not display text; ResHelper turns it into a
        // resource id.
        holder.getTextView(R.id.modelName).setText(ResHelper.getStringRes(context,item.getName()));
        // Every other position gets background 0, so a recycled view does not keep an old border;
        // moving the outline after changing selectedPosition needs a rebind.
        holder.getView(R.id.iconView).setBackgroundResource(position == selectedPosition ? R.drawable.border_edu : 0);
    }

    protected CHAIAdapter() {
        super(null, null, 0);
    }
}
