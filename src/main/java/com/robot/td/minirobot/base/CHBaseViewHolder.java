/*
 * ViewHolder that handles clicks and long clicks on its own item view and forwards them, with its
 * adapter position, to the CHBaseAdapter.OnItemClickListener given at construction. Child views
 * are looked up through findViewCached, which stores each result by view ID in a SparseArray.
 * Repeat lookups in bindItem therefore skip findViewById, and the typed getters only cast the
 * cached result.
 */
package com.robot.td.minirobot.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

public class CHBaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public View itemView;
    public CHBaseAdapter.OnItemClickListener itemClickListener;
    public SparseArray <View> views = new SparseArray <>();

    public CHBaseViewHolder(View view, CHBaseAdapter.OnItemClickListener clickListener) {
        super(view);
        this.itemClickListener = clickListener;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        itemView = view;
    }

    public final View findViewCached(int viewId) {
        View view = views.get(viewId);
        // A missing ID stores null, so for such IDs the lookup repeats on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        return view;
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) findViewCached(viewId);
    }

    public View getItemView() {
        return itemView;
    }

    public SimpleDraweeView getDraweeView(int viewId) {
        return (SimpleDraweeView) findViewCached(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) findViewCached(viewId);
    }

    public View getView(int viewId) {
        return findViewCached(viewId);
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The position can be RecyclerView.NO_POSITION (-1) while the item is being removed or
            // is not yet laid out.
            itemClickListener.OnClick(view, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.OnLongClick(view, getAdapterPosition());
        }

        // Always consumes the long press, even with no listener, so no normal click follows it.
        return true;
    }
}
