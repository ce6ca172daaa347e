/*
 * Renders a LineEntity as a plain separator row whose height and background color come from the
 * entity.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.LineEntity;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class LineItemBinder extends ItemViewBinder<LineEntity, LineItemBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_line, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull LineEntity item) {
        // The cast relies on the row sitting in a RecyclerView; the existing params are changed
        // and set back so the new height, read as pixels, takes effect.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams();
        layoutParams.height = item.getLineHeight();
        viewHolder.itemView.setLayoutParams(layoutParams);
        // getBackColor is used as a color value, not as a resource id.
        viewHolder.itemView.setBackgroundColor(item.getBackColor());
    }
}
