/*
 * Shows menu rows whose height comes from the screen's short side and whose only bound content is
 * the title.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;

import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.CHMenuBean;
import com.robot.td.minirobot.ui.view.CHMenulItemView;
import com.robot.td.minirobot.utils.Global;

import java.util.List;

public class CHMenuAdapter extends CHBaseAdapter<CHMenuBean> {

    public CHMenuAdapter(Context context, List<CHMenuBean> data, int itemViewId) {
        super(context, data, itemViewId);
    }

    @Override
    public void initItemView(View itemView) {
        // Rows are 15% of the short side; for example, 1080 gives 162 pixels.
        itemView.getLayoutParams().height = (int) (Global.getRealShortSide() * 0.15);
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, CHMenuBean item, final int position) {
        CHMenulItemView view = (CHMenulItemView) holder.getItemView();
        view.titleView.setText(item.getName());
    }
}
