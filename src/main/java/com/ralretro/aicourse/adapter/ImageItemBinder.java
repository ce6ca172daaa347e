/*
 * Binds a single image row by loading the entity's image URL into its ImageView, with the launcher
 * icon as placeholder.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.ImageEntity;
import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class ImageItemBinder extends ItemViewBinder<ImageEntity, ImageItemBinder.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView contentImage;

        public ViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.iv_content);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ImageEntity item) {
        // The image is loaded again on every bind, so a recycled row gets the new entity's image.
        ImageLoader.loadRoundedImage(holder.itemView.getContext(), item.getImgUrl(), holder.contentImage, R.mipmap.ic_launcher, 20);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching to the parent, because RecyclerView adds the view itself.
        View root = inflater.inflate(R.layout.item_image, parent, false);
        return new ViewHolder(root);
    }
}
