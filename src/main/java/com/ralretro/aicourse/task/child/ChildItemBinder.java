/*
 * Binds AvatarEntity items into grid cells that show the avatar image, with a blue rounded border
 * when the item is selected and no background otherwise. Clicks go to the registered Callback,
 * which ChildActivity uses to update the selection and redraw.
 */
package com.ralretro.aicourse.task.child;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.AvatarEntity;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChildItemBinder extends ItemViewBinder<AvatarEntity, ChildItemBinder.ViewHolder> {
    public Callback callback;

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_child_image, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, AvatarEntity item) {
        holder.avatarView.setImageResource(item.getResId());
        // The listener is replaced on every bind and captures the item just bound, so a recycled
        // cell reports its current avatar.
        ClickUtilsWrapper.setOnClickListener(holder.itemView, (v)->onItemClick(item, v));
        if (item.isSelect()) {
            holder.itemView.setBackgroundResource(R.drawable.shape_blue_border_corners16);
        } else {
            // Clearing the background is needed because a recycled cell may still carry the border
            // of an earlier selected item.
            holder.itemView.setBackground(null);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }

    public final void onItemClick(AvatarEntity entity, View view) {
        // With no callback set, clicks are ignored.
        if (callback != null) {
            callback.onAvatarClick(entity);
        }
    }

    public interface Callback {
        void onAvatarClick(AvatarEntity entity);
    }
}
