/*
 * Binds an ad entry as a testimonial card built only from its first material: that material's
 * image, with a width query on http URLs, and its first tag, if any, as a colored label. Taps are
 * debounced through ClickUtils and hand the same first material to the OnClick listener. Both bind
 * and click read getValue().getMeterials().get(0) without checks, so each entry needs a value with
 * at least one material.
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

import com.blankj.utilcode.util.ClickUtils;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import java.util.Iterator;

import me.drakeet.multitype.ItemViewBinder;

public class MoreTestimonialsItemBinder extends ItemViewBinder<AdvertisedBean.AdList, MoreTestimonialsItemBinder.ViewHolder> {
    public OnClick clickListener;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public RegularTextView tagText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.iv_content);
            tagText = itemView.findViewById(R.id.tv_tag);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_more_testimonials, viewGroup, false);
        return new ViewHolder(view);
    }

    public final void onItemClick(AdvertisedBean.AdList item, View view) {
        if (getClickListener() != null) {
            // Passes the first material, the one the card displays, rather than the whole ad
            // entry.
            getClickListener().onMaterialClick(item.getValue().getMeterials().get(0));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AdvertisedBean.AdList item) {
        String url = item.getValue().getMeterials().get(0).getUrl();
        // A URL ending in pic.png then ends in pic.png?width=963; null and non-http values are
        // loaded as they are.
        if (url!=null&& url.startsWith("http")) {
            url = url + "?width=963";
        }
        ImageLoader.loadImage(holder.itemView.getContext(), url, holder.contentImage, R.mipmap.ic_launcher);
        // Only the first tag is read; any later tags are ignored.
        Iterator tagIterator = item.getValue().getMeterials().get(0).getTags().iterator();
        if (tagIterator.hasNext()) {
            AdvertisedBean.AdList.Value.Materials.Tags tags = (AdvertisedBean.AdList.Value.Materials.Tags)tagIterator.next();
            GradientDrawable gd = new GradientDrawable();
            // 0 is GradientDrawable.RECTANGLE.
            gd.setShape(0);
            //上左，上右，下右，下左
            float[] radiuss = new float[]{0, 0, holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_10),
                    holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_10),
                    0, 0,
                    holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_10),
                    holder.itemView.getContext().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_10)};
            // Radii come in x,y pairs per corner, so top-right and bottom-left get dp_10 while
            // top-left and bottom-right stay square.
            gd.setCornerRadii(radiuss);
            // Color.parseColor throws IllegalArgumentException on text it cannot parse, so tag
            // colors need a form such as #RRGGBB.
            gd.setColor(Color.parseColor(tags.getColor()));
            holder.tagText.setBackground(gd);
            holder.tagText.setText(tags.getText());
        } else {
            // With no tag, background and text are cleared so a recycled card shows no stale
            // label.
            holder.tagText.setBackground(null);
            holder.tagText.setText("");
        }
        ClickUtils.applySingleDebouncing(holder.itemView, view -> {
            onItemClick(item, view);
        });
    }

    public OnClick getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClick clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClick {
        void onMaterialClick(AdvertisedBean.AdList.Value.Materials material);
    }

}
