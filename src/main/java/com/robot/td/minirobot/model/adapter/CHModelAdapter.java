/*
 * Shows model cards in one of two modes set by the constructor: a plain row five across, or a
 * carousel driven by a ScaleLayoutManager. In carousel mode only the card at the manager's current
 * position is scaled up and accepts delete clicks, and shaking follows selectability. Both modes
 * label cards with a 1-based number and pick the image from key, bitmap or resource id.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;

import com.leochuan.ScaleLayoutManager;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.view.CHModelItemView;
import com.robot.td.minirobot.ui.view.CHSimpleDraweeView;
import com.robot.td.minirobot.utils.Global;

import java.util.List;

public class CHModelAdapter extends CHBaseAdapter<ModelBean> {
    public int itemWidth;
    public int itemHeight;
    public ScaleLayoutManager layoutManager;
    public CHModelAdapter(Context context, List<ModelBean> data, int itemViewId, int itemWidth) {
        super(context, data, itemViewId);
        // Grid mode takes 10% of the long side off the width and splits the rest five ways;
        // 616/500 is divided in integer math before the 0.7 division. For example, width 1800 and
        // long side 1920 give 321 wide, then 321*616/500 = 395, and 395/0.7 = 564 tall.
        this.itemWidth = (int) ((itemWidth - Global.getRealLongSide() * 0.1) / 5);
        this.itemHeight= (int) (this.itemWidth * 616 / 500 / 0.7);
    }
    public CHModelAdapter(Context context, List<ModelBean> data, int itemViewId, ScaleLayoutManager layoutManager) {
        super(context, data, itemViewId);
        // Carousel mode starts from 80% of the short side and inverts the grid ratio. For example,
        // 1080 gives height 864 and width 864*0.7*500/616 = 490.
        this.itemHeight= (int) (Global.getRealShortSide() * 0.8);
        this.itemWidth = (int) (itemHeight * 0.7 * 500 / 616);
        this.layoutManager = layoutManager;
    }

    @Override
    public void initItemView(View itemView) {
        itemView.getLayoutParams().width = itemWidth;
        itemView.getLayoutParams().height = itemHeight;
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, ModelBean item, final int position) {
        CHModelItemView view = (CHModelItemView) holder.getItemView();
        // Grid mode leaves shake and scale untouched, so those views keep whatever state they
        // already had.
        if (layoutManager != null) {
            view.setShakeEnabled(item.isSelectable());
            // Scale reflects the current position at bind time, so cards must be rebound when the
            // centred card changes.
            view.setScale(layoutManager.getCurrentPosition() == position);
        }
        // Numbering is 1-based; position 0 with name "Car" shows "1.Car".
        holder.getTextView(R.id.tv_model).setText((position + 1) + "." + item.getName());
        CHSimpleDraweeView iconView = (CHSimpleDraweeView) holder.getView(R.id.iv_model);
        // A non-null key wins as a URL string, then a bitmap, and otherwise the id as a drawable
        // resource.
        if (item.getKey() != null) {
            iconView.setImageUrlStr(item.getKey());
        } else if (item.getBitmap() != null) {
            iconView.setImageBitmap(item.getBitmap());
        } else {
            iconView.setActualImageResource(item.getId());
        }
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a layout manager, delete only fires when position equals getCurrentPosition().
                if (layoutManager != null && (layoutManager.getCurrentPosition() != position)) {
                    return;
                }
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });
        if (item.getRemark() != null) {
            view.tipIcon.setVisibility(View.VISIBLE);
        } else {
            view.tipIcon.setVisibility(View.GONE);
        }
        // Locked only when isExtraNull() is false, tip and detail are both null, and type is not
        // 2.
        if (!item.isExtraNull() && item.getTip() == null && item.getDetail() == null && item.getType() != 2) {
            view.lockIcon.setVisibility(View.VISIBLE);
        } else {
            view.lockIcon.setVisibility(View.GONE);
        }
    }

    public BtnOnClickListener deleteListener;
    /**
     * Same effect as assigning the public deleteListener field; while it is null, delete clicks
     * are ignored.
     */
    public void setDeleteListener(BtnOnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface BtnOnClickListener {
        void onDelete(int position);
    }
}
