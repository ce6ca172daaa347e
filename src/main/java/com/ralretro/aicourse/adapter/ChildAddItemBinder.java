/*
 * Binds the single add tile at the end of the child list and reports a tap on its image through
 * the optional Callback.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.ChildAddEntity;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChildAddItemBinder extends ItemViewBinder<ChildAddEntity, ChildAddItemBinder.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView contentImage;

        public ViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.iv_content);
        }
    }

    /**
     * Set by ChildListItemBinder on each bind; while it is null, taps do nothing.
     */
    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onAdd();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChildAddEntity item) {
        // The listener goes on the image, not the whole row, so only taps on the image count.
        ClickUtilsWrapper.setOnClickListener(holder.contentImage, v -> onAddClicked(v));

    }

    public final void onAddClicked(View v) {
        // Reads the callback at tap time, so a callback set after binding still receives the tap.
        if (getCallback() != null) {
            getCallback().onAdd();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_child_add, parent, false);
        return new ViewHolder(root);
    }

    public Callback getCallback() {
        return callback;
    }
}
