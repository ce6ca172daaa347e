/*
 * Binds a PackagesAdEntity to a card with a cover image and a row of outlined tag labels, one per
 * tag, built in code inside a FlowLayout. Each label takes its outline and text color from the
 * tag's color string, with fixed padding, corner radius and text size from dimension resources.
 * Taps on the card go to the Callback set through setCallback.
 */
package com.ralretro.aicourse.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.material.internal.FlowLayout;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.entity.PackagesAdEntity;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class PackagesAdItemBinder extends ItemViewBinder<PackagesAdEntity, PackagesAdItemBinder.ViewHolder> {
    public Callback callback;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public FlowLayout tagLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_content);
            tagLayout = itemView.findViewById(R.id.flow);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_packages_ad, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PackagesAdEntity item) {
        ImageLoader.loadImage(holder.itemView.getContext(), item.getImgUrl(), holder.coverImage, R.mipmap.ic_launcher);
        // Clears the labels from the previous bind; without this a recycled card would keep adding
        // tags on top of the old ones.
        holder.tagLayout.removeAllViews();
        for (AdvertisedBean.AdList.Value.Materials.Tags tag : item.getTags()) {
            RegularTextView view = new RegularTextView(holder.itemView.getContext());
            GradientDrawable gd = new GradientDrawable();
            // 0 is GradientDrawable.RECTANGLE, rounded by dp_8.
            gd.setShape(0);
            gd.setCornerRadius(holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_8));
            // The outline is 5 px wide and drawn in the tag color; Color.parseColor throws on a
            // color string it cannot parse.
            gd.setStroke(5, Color.parseColor(tag.getColor()));
            view.setTextColor(Color.parseColor(tag.getColor()));
            view.setBackground(gd);
            view.setText(tag.getText());
            // Horizontal padding is dp_30 and vertical padding is dp_8.
            view.setPadding(holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_30),
                    holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_8),
                    holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_30),
                    holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_8));

            // getDimension returns pixels while one-argument setTextSize reads sp, so the size is
            // converted back; storing it in an int drops any fraction.
            int textSize = ConvertUtils.px2sp(holder.itemView.getContext().getResources().getDimension(com.ralretro.adapt_ui.R.dimen.sp_28));
            view.setTextSize(textSize);

            holder.tagLayout.addView(view);
        }
        // The whole card is the tap target; tag labels add no listeners of their own.
        ClickUtilsWrapper.setOnClickListener(holder.itemView, view -> {
            onItemClick(item, view);
        });
    }

    /**
     * Ignored while no Callback is set.
     */
    public final void onItemClick(PackagesAdEntity item, View view) {
        if (getCallback() != null) {
            getCallback().onItemClick(item);
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(PackagesAdEntity item);
    }
}
