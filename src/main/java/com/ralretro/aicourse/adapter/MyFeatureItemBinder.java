/*
 * Binds a MyFeatureEntity to a row with a local icon and a name, and forwards taps on the row to
 * the Callback set through setCallback.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.MyFeatureEntity;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class MyFeatureItemBinder extends ItemViewBinder<MyFeatureEntity, MyFeatureItemBinder.ViewHolder> {

    public Callback callback;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public RegularTextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_content);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_my_feature, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyFeatureEntity item) {
        // getResId is used as a drawable resource id, so the icon comes from app resources rather
        // than a URL.
        holder.iconImage.setImageResource(item.getResId());
        holder.nameText.setText(item.getName());
        // The listener captures this bind's item, so a recycled row reports the entity it now
        // shows.
        ClickUtilsWrapper.setOnClickListener(holder.itemView, view -> {
            onItemClick(item, view);
        });
    }



    /**
     * Does nothing while no Callback is set, and the view argument is not passed on.
     */
    public final void onItemClick(MyFeatureEntity item, View view) {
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

    /**
     * Receives the tapped feature entity.
     */
    public interface Callback {
        void onItemClick(MyFeatureEntity item);
    }
}
