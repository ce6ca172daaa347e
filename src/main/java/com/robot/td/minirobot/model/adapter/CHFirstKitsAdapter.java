/*
 * Shows one kits row per ModelBean, loading the row's kits from the bean's code and passing each
 * kit click to kitClickListener.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;

import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.view.CHKitsItemView;

import java.util.List;

public class CHFirstKitsAdapter extends CHBaseAdapter<ModelBean> {

    public int itemWidth;

    public CHFirstKitsAdapter(Context context, List<ModelBean> data, int itemViewId, int itemWidth) {
        super(context, data, itemViewId);
        this.itemWidth = itemWidth;
    }

    @Override
    public void initItemView(View itemView) {
        itemView.getLayoutParams().width = itemWidth;
        // Height is 2/7 of width with integer math, so width 700 gives 200.
        itemView.getLayoutParams().height = itemWidth * 2 / 7;
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, ModelBean item, final int position) {
        CHKitsItemView view = (CHKitsItemView) holder.getItemView();
        view.loadKits(item.getCode());
        // Each bind installs a new callback over the recycled view's old one; kitClickListener is
        // read at click time, so a null listener just drops the click.
        view.setOnItemClick(new CHKitsItemView.OnItemClick() {
            @Override
            public void onKitClick(ModelBean bean, String code) {
                if (kitClickListener != null) {
                    kitClickListener.onItemClick(bean, code);
                }
            }
        });
    }

    public OnContentItemClick kitClickListener;

    /**
     * Same effect as assigning the public kitClickListener field.
     */
    public void setItemClickListener(OnContentItemClick itemClickListener) {
        this.kitClickListener = itemClickListener;
    }


    public interface OnContentItemClick {
        void onItemClick(ModelBean bean, String code);
    }
}
