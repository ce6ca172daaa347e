/*
 * Generic ViewHolder that keeps the adapter's data list and item view. Subclasses find child views
 * in initItemView and fill them in bindItem, and bind(pos) casts the list entry at pos to T before
 * calling bindItem.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseHolder_RV <T> extends RecyclerView.ViewHolder {
    public Context context;
    public List data;
    public View itemView;

    public abstract void initItemView(View itemView);

    public abstract void bindItem(T data, int pos);

    public BaseHolder_RV(Context context, List data, int layoutId, ViewGroup parentView) {
        this(context, data, BaseHolder_RV.createItemView(context, layoutId, parentView));
    }

    public BaseHolder_RV(Context context, List data, View itemView) {
        super(itemView);
        this.context = context;
        this.data = data;
        this.itemView = itemView;
        // Runs from the constructor, so subclass fields with initializers are not yet assigned
        // when initItemView executes.
        this.initItemView(itemView);
    }

    public static View createItemView(Context context, int layoutId, ViewGroup parentView) {
        // With a parent, the layout is inflated using the parent's layout params but not attached,
        // leaving attachment to RecyclerView; with null it is inflated without a parent.
        return parentView == null ? LayoutInflater.from(context)
                .inflate(layoutId, null) : LayoutInflater.from(context)
                .inflate(layoutId, parentView, false);
    }

    public View getItemView() {
        return this.itemView;
    }

    public void bind(int pos) {
        this.bindItem((T) this.data.get(pos), pos);
    }
}
