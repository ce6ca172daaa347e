/*
 * RecyclerView adapter with one item layout for all rows, whose resource ID is held in viewType.
 * getItemViewType returns that ID, so onCreateViewHolder receives it and inflates it. The new view
 * goes through initItemView and is then wrapped in a CHBaseViewHolder together with the current
 * click listener. Subclasses fill each row in bindItem, and clear, add and replaceData change the
 * list and send the matching change notifications.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CHBaseAdapter <T> extends RecyclerView.Adapter <CHBaseViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List data;
    public OnItemClickListener itemClickListener;
    public int viewType;

    public CHBaseAdapter(Context context, List data, int viewType) {
        // A null list is replaced by an empty ArrayList so clear and addAll can call methods on
        // it.
        this.data = data == null ? new ArrayList() : data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.viewType = viewType;
    }

    public abstract void initItemView(View itemView);

    public abstract void bindItem(CHBaseViewHolder holder, T obj, int i);

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public CHBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is the layout resource ID returned by getItemViewType, not a category
        // index.
        View view = this.inflater.inflate(viewType, parent, false);
        this.initItemView(view);
        return new CHBaseViewHolder(view, this.itemClickListener);
    }

    @Override
    public void onBindViewHolder(CHBaseViewHolder holder, int position) {
        this.bindItem(holder, (T) this.data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.data != null && this.data.size() > 0 ? this.data.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Each holder copies the listener when it is created, so this must be set before the first
        // holders are made for it to reach every row.
        this.itemClickListener = listener;
    }

    public void clear() {
        if (this.data != null && this.data.size() > 0) {
            this.data.clear();
            this.notifyDataSetChanged();
        }
    }

    public void add(List data) {
        this.addAll(0, data);
    }

    public void addAll(int start, List data) {
        if (data != null && data.size() > 0) {
            int oldSize = this.data.size();
            // New items are appended, so the inserted range starts at the old size: with 3
            // existing items and 2 new ones, positions 3 and 4 are announced.
            this.data.addAll(data);
            this.notifyItemRangeInserted(oldSize, data.size());
        }

    }

    /**
     * Concrete class with empty methods so callers override only OnClick or OnLongClick.
     */
    public static class OnItemClickListener implements OnItemClickInterface {
        public OnItemClickListener() {
            super();
        }

        public void OnClick(View view, int pos) {
        }

        public void OnLongClick(View view, int pos) {
        }
    }

    public void replaceData(List data) {
        this.clear();
        this.add(data);
    }

    public List<T> getData() {
        // Returns the live list, so changes made through it bypass the notifications above.
        return this.data;
    }

    public interface OnItemClickInterface {

    }
}
