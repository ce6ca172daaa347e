/*
 * Shows the placeholder row for an empty kit list in a multitype RecyclerView. onCreateViewHolder
 * inflates item_packages_none, and the holder looks up its text view once. onBindViewHolder then
 * fills that view with one styled sentence.
 */
package com.ralretro.aicourse.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.ralretro.aicourse.api.entity.PackagesNoneEntity;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 套件列表 没有套件的提示
 */

public class PackagesNoneItemBinder extends ItemViewBinder<PackagesNoneEntity, PackagesNoneItemBinder.ViewHolder> {

    @Override
    public void onBindViewHolder(PackagesNoneItemBinder.ViewHolder viewHolder, PackagesNoneEntity orderPriceBeanList) {

        // Builds one spannable from three appended parts. Only the middle word "商城" gets the sp_73
        // size and the yellow colour, because SpanUtils applies each setFontSize and
        // setForegroundColor call to the part appended just before it. create() then writes the
        // result into the text view.
        SpanUtils.with(viewHolder.textView).append("你还没有套件哦，逛").append("商城")
                .setFontSize((int) viewHolder.itemView.getContext().getResources().getDimension(com.ralretro.adapt_ui.R.dimen.sp_73))
                .setForegroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_yellow_f8c848))
                .append("挑一个？").create();

    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View view = layoutInflater.inflate(R.layout.item_packages_none, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RegularTextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookup happens once per holder, so later binds reuse the field instead of
            // searching the tree again.
            textView = itemView.findViewById(R.id.tv_none);

        }
    }
}
