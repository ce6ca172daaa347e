/*
 * A generic adapter base for list views. getView gets a ViewHolder for the one layoutId, either
 * recycled or newly inflated. It passes that holder and the item at the position to the subclass's
 * bindView, then returns the holder's root view. The adapter keeps a reference to the data list it
 * is given, so getCount reflects the list's contents at the moment the list view asks.
 */
package com.ralretro.aicourse.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public final int layoutId;
    public List data;

    public CommonAdapter(Context context, List data, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void bindView(ViewHolder viewHolder, T item);

    public final ViewHolder getHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.obtain(context, convertView, parent, layoutId, position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return (T) data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = getHolder(position, convertView, parent);
        // Binding runs on every call, recycled rows included, so bindView must set every field it
        // touches or the row keeps values from an earlier position.
        bindView(holder, getItem(position));
        return holder.getRootView();
    }

}
