/*
 * Lays out model tiles three across and binds each one's image, name, shake state, tip and lock
 * badges, and delete button. Image source is chosen per item, and delete clicks go to
 * deleteListener with the bound position. CHSecondKitsAdapter extends this binding.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.view.CHShowModelItemView;
import com.robot.td.minirobot.ui.view.CHSimpleDraweeView;
import com.robot.td.minirobot.utils.Global;

import java.util.HashMap;
import java.util.List;

public class CHAllModelListAdapter extends CHBaseAdapter<ModelBean> {

    public int itemSize;

    public HashMap checkedItems = null;
    public CHAllModelListAdapter(Context context, List<ModelBean> data, int itemViewId, int itemWidth) {
        super(context, data, itemViewId);
        // Takes 3% of the screen's long side off the given width and splits the rest into three.
        // For example, width 1200 and long side 1920 give (1200 - 57.6) / 3 = 380.
        this.itemSize = (int) ((itemWidth - 0.03* Global.getRealLongSide()) / 3);
    }



    @Override
    public void initItemView(View itemView) {
        itemView.getLayoutParams().width = itemSize;
        // Height is 595/619 of width with integer math, so 380 gives 365.
        itemView.getLayoutParams().height = itemSize * 595 / 619;
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, ModelBean item, final int position) {
        CHShowModelItemView view = (CHShowModelItemView) holder.getItemView();
        // Shaking is enabled only for selectable items.
        view.setShakeEnabled(item.isSelectable());
        CHSimpleDraweeView iconView = (CHSimpleDraweeView) holder.getView(R.id.iconView);
        // Precedence: a non-null key is loaded as a URL string, then a bitmap, and otherwise the
        // id as a drawable resource.
        if (item.getKey() != null) {
            iconView.setImageUrlStr(item.getKey());
        } else if (item.getBitmap() != null) {
            iconView.setImageBitmap(item.getBitmap());
        } else {
            iconView.setActualImageResource(item.getId());
        }
        holder.getTextView(R.id.modelName).setText(item.getName());
        // The click captures the position at bind time, but deleteListener is read at click time,
        // so it can be assigned after binding; while it is null, clicks do nothing.
        view.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });
        View tipIcon = holder.getView(R.id.tipIcon);
        // Hidden first and then shown only when the item has a remark, so recycled tiles don't
        // keep a stale badge.
        tipIcon.setVisibility(View.GONE);
        if (item.getRemark() != null) {
            tipIcon.setVisibility(View.VISIBLE);
        }
        View lockIcon = holder.getView(R.id.lockIcon);
        lockIcon.setVisibility(View.GONE);
        // The lock shows only when isExtraNull() is false and getTip() is null.
        if (!item.isExtraNull() && item.getTip() == null) {
            lockIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public field with no setter in this class; assign it directly.
     */
    public DeleteBtnOnClickListener deleteListener;

    public interface DeleteBtnOnClickListener {
        void onDelete(int position);
    }
}
