/*
 * Binds a LessonsInfoEntity to a detail row, rendering its description as HTML into the content
 * text and showing its tag as plain text.
 */
package com.ralretro.aicourse.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.LessonsInfoEntity;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class LessonsInfoItemBinder extends ItemViewBinder<LessonsInfoEntity, LessonsInfoItemBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RegularTextView contentText;
        public RegularTextView tagText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            tagText = itemView.findViewById(R.id.tv_tag);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_lessons_detail_info, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull LessonsInfoEntity item) {
        // An empty or null description clears the content text, so a recycled row does not keep
        // the previous entity's HTML.
        if (!TextUtils.isEmpty(item.getDesc())) {
            viewHolder.contentText.setText(Html.fromHtml(item.getDesc()));
        } else {
            viewHolder.contentText.setText("");
        }
        // The tag is set on every bind, whatever its value, so it always replaces the previous
        // row's tag.
        viewHolder.tagText.setText(item.getTag());


    }
}
