/*
 * Binds one child account tile with its score, name and avatar, and highlights the tile whose id
 * equals the sub-account id held in DataInfoUtils. A tap on the tile background becomes onSelect
 * and a tap on the modify icon becomes onModify. Both go through an optional Callback that is read
 * at tap time.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChildDetailItemBinder extends ItemViewBinder<ChildBean.AccountList, ChildDetailItemBinder.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View background;

        public ImageView avatarImage;

        public RegularTextView nameText;

        public ImageView scoreIcon;

        public RegularTextView scoreText;

        public ImageView modifyIcon;

        public ImageView successIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.v_bg);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            scoreIcon = itemView.findViewById(R.id.iv_score);
            scoreText = itemView.findViewById(R.id.tv_score);
            modifyIcon = itemView.findViewById(R.id.iv_modify);
            successIcon = itemView.findViewById(R.id.iv_success);
        }
    }

    /**
     * Null until setCallback is called; taps are dropped while it is null.
     */
    public Callback callback;



    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChildBean.AccountList item) {
        // Appending an empty string hands setText a String, so the score is shown as text rather
        // than taken as a resource id by setText(int).
        holder.scoreText.setText(item.getTotal_score()+"");
        holder.nameText.setText("昵称:" + item.getName());
        // DataInfoUtils maps the avatar number to a drawable.
        holder.avatarImage.setImageResource(DataInfoUtils.getInstance().getAvatarRes(item.getAvater_no()));

        // The highlight depends on shared state, so after the selected sub-account changes the
        // list must be rebound for the colors to move.
        if (DataInfoUtils.getInstance().getSubAccountId().equals(item.getId())) {
            //选中
            holder.background.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_blue_bg_corners35));
        } else {
            //未选中
            holder.background.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_gray_bg_corners35));
        }

        // Listeners are set again on every bind, so a recycled tile reports its current item and
        // not the one it showed before.
        ClickUtilsWrapper.setOnClickListener(holder.background, v -> onSelectClicked(item, v));
        ClickUtilsWrapper.setOnClickListener(holder.modifyIcon, v -> onModifyClicked(item, v));
    }

    public final void onModifyClicked(ChildBean.AccountList item, View v) {
        if (getCallback() != null) {
            getCallback().onModify(item);
        }
    }

    public final void onSelectClicked(ChildBean.AccountList item, View v) {
        if (getCallback() != null) {
            getCallback().onSelect(item);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_child, parent, false);
        return new ViewHolder(root);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by ChildListItemBinder, which forwards both events to its own callback.
     */
    public interface Callback {
        void onSelect(ChildBean.AccountList item);
        void onModify(ChildBean.AccountList item);
    }
}
