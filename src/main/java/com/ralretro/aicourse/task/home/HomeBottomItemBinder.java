/*
 * Binds one advertisement entry as a bottom-section card. Only the first material is used: its
 * image goes into the card and its tags are drawn as rounded, outlined labels in a flow layout.
 * Tapping the card hands that same first material to the registered OnClick listener; with no
 * listener set, the tap does nothing. Entries must carry at least one material, since the first
 * one is read without a size check.
 */
package com.ralretro.aicourse.task.home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.material.internal.FlowLayout;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class HomeBottomItemBinder extends ItemViewBinder<AdvertisedBean.AdList, HomeBottomItemBinder.ViewHolder> {

    public OnClick clickListener;

    public interface OnClick {
        void onMaterialClick(AdvertisedBean.AdList.Value.Materials materials);
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_bottom, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, AdvertisedBean.AdList item) {
        // 加载图片
        ImageLoader.loadImage(holder.itemView.getContext(), item.getValue().getMeterials().get(0).getUrl(), holder.adImage, R.mipmap.ic_launcher);

        // The listener is set again on every bind, so a recycled holder reports the item it now
        // shows rather than the one it was first bound to.
        ClickUtilsWrapper.setOnClickListener(holder.itemView,v -> handleClick(item, v));
        // Holders are recycled, so labels from the previous bind are removed before the current
        // tags are added; without this, tags would pile up across binds.
        holder.tagFlow.removeAllViews();
        for (AdvertisedBean.AdList.Value.Materials.Tags tag : item.getValue().getMeterials().get(0).getTags()) {
            RegularTextView v = new RegularTextView(holder.itemView.getContext());
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_8));
            // The stroke width is 5 raw pixels, not a dimension resource. The tag colour string
            // must be accepted by Color.parseColor (for example "#FF8800"), which throws
            // IllegalArgumentException for an unknown colour.
            gradientDrawable.setStroke(5, Color.parseColor(tag.getColor()));
            v.setText(tag.getText());
            v.setBackground(gradientDrawable);
            v.setTextColor(Color.parseColor(tag.getColor()));
            int paddingx = holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_30);
            int paddingy = holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_8);
            v.setPadding(paddingx, paddingy, paddingx, paddingy);
            v.setGravity(Gravity.CENTER);
            // getDimension returns pixels, but the one-argument setTextSize expects sp, so the
            // sp_28 dimension is converted back to sp first.
            v.setTextSize(ConvertUtils.px2sp(holder.itemView.getContext().getResources().getDimension(com.ralretro.adapt_ui.R.dimen.sp_28)));
            holder.tagFlow.addView(v);
        }

    }

    public void setClickListener(OnClick clickListener) {
        this.clickListener = clickListener;
    }

    public OnClick getClickListener() {
        return clickListener;
    }

    /**
     * Always reports the first material, which matches the one whose image and tags were bound.
     */
    private void handleClick(AdvertisedBean.AdList item, View v) {
        if (getClickListener() != null) {
            getClickListener().onMaterialClick(item.getValue().getMeterials().get(0));
        }
    }

    /**
     * Caches the ad image and tag flow views found once at creation, so each bind avoids repeated
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView adImage;
        public FlowLayout tagFlow;

        public ViewHolder(View root) {
            super(root);
            adImage = root.findViewById(R.id.iv_ad);
            tagFlow = root.findViewById(R.id.flow);
        }
    }

}
