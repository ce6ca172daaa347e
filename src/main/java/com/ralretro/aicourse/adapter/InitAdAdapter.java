/*
 * Shows a list of image URLs, one image row each, by inflating the item layout and passing each
 * URL to ImageLoader with the launcher icon as placeholder.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import java.util.List;

public class InitAdAdapter extends RecyclerView.Adapter<InitAdAdapter.ViewHolder> {
    /**
     * Raw list read by both getItemCount and onBindViewHolder, so it must be set before the
     * adapter is attached; each element is cast to String when bound, so any other element type
     * throws ClassCastException.
     */
    public List items;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.iv_content);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_init_image, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageLoader.loadImage(holder.itemView.getContext(), (String) items.get(position), holder.contentImage, R.mipmap.ic_launcher);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
