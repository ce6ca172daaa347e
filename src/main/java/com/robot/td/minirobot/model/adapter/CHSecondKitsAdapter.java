/*
 * Reuses the all-model tile binding with its own sizing, then hides the background and decides
 * lock state per item from the app type, the item's extra JSON and the application's list of
 * activated codes.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.utils.Global;

import java.util.List;

import org.json.JSONException;

public class CHSecondKitsAdapter extends CHAllModelListAdapter{

    public CHSecondKitsAdapter(Context context, List<ModelBean> data, int itemViewId, int itemWidth) {
        super(context, data, itemViewId, itemWidth);
        // Replaces the three-column size computed by the super constructor, so the given width is
        // used directly as the tile's height.
        this.itemSize= itemWidth;
    }

    @Override
    public void initItemView(View itemView) {
        // Width is 629/595 of the size; 595 gives 629.
        itemView.getLayoutParams().width = itemSize * 629 / 595;
        itemView.getLayoutParams().height = itemSize;
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, ModelBean item, final int position) {
        // Runs first so the lock visibility set below overrides the one the parent chose.
        super.bindItem(holder, item, position);
        try {
            View bgView = holder.getView(R.id.bgView);
            bgView.setVisibility(View.GONE);
            //全部积木所要处理的东西
            boolean unlock = true;
            // Locked only when the app type is none of 4, 9, 2, 6 or 7, the extra's
            // ActivationRequired is true, and the code is not in extraList. If getBoolean throws,
            // the background stays hidden and the lock keeps the parent's setting.
            if (Global.getAppType() != 4 && Global.getAppType() != 9 && Global.getAppType() != 2 && Global.getAppType() != 6 && Global.getAppType() != 7 && item.getExtra().getBoolean("ActivationRequired") && !MyApplication.getInstance().extraList.contains(item.getCode())) {
                unlock = false;
            }
            holder.getView(R.id.lockIcon).setVisibility(unlock ? View.GONE : View.VISIBLE);
            // Locked tiles show their icon at 60% opacity.
            holder.getView(R.id.iconView).setAlpha(unlock ? 1 : (float) 0.6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
