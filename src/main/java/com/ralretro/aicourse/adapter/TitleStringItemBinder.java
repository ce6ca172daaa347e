/*
 * Binds plain String items as titles: each string is set as the text of the tv_title view in
 * item_title_string. The row has no click handling.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class TitleStringItemBinder extends ItemViewBinder<String, TitleStringItemBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_title_string, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull String titleItem) {
        // The string is shown exactly as given, with no formatting.
        viewHolder.titleView.setText(titleItem);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RegularTextView titleView;

        public ViewHolder(@NonNull View root) {
            super(root);
            // Looked up once per holder and reused on every bind.
            titleView = root.findViewById(R.id.tv_title);
        }
    }
}
