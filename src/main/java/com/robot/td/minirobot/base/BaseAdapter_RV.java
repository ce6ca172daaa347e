/*
 * RecyclerView adapter that leaves holder creation to subclasses through createHolder and routes
 * item clicks and long clicks to optional listeners. onCreateViewHolder tags each item view with
 * its holder and attaches one shared click handler and one shared long-click handler. Those
 * handlers read the holder back from the tag to get its adapter position. Binding is delegated to
 * the holder's bind, which indexes the same data list passed to createHolder.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter_RV <T> extends RecyclerView.Adapter <BaseHolder_RV> {
    public Context context;
    public List<T> data;

    public abstract BaseHolder_RV createHolder(Context context, List<T> data, ViewGroup parent, int viewType);

    public BaseAdapter_RV(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int i);
    }

    public OnItemClickListener itemClickListener;

    public View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The listener is read at click time, so one set after holders exist still
                // receives clicks; the position can be RecyclerView.NO_POSITION (-1) while the
                // item is being removed or laid out.
                int pos = ((BaseHolder_RV) v.getTag()).getAdapterPosition();
                itemClickListener.onItemClick(v, pos);
            }
        }
    };

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface onItemLongClickListener {
        public boolean onItemLongClick(View view, int i);
    }

    public onItemLongClickListener itemLongClickListener;

    public View.OnLongClickListener itemLongClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                int pos = ((BaseHolder_RV) v.getTag()).getAdapterPosition();
                return itemLongClickListener.onItemLongClick(v, pos);
            }
            // Returning false leaves the long press unconsumed when no listener is set.
            return false;
        }
    };

    @Override
    public BaseHolder_RV onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder_RV holder = this.createHolder(this.context,
                this.data, parent, viewType);
        View itemView = holder.getItemView();
        // Both shared handlers cast this tag back to BaseHolder_RV, so subclass code must not
        // replace it.
        itemView.setTag(holder);
        itemView.setOnClickListener(this.itemClickHandler);
        itemView.setOnLongClickListener(this.itemLongClickHandler);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder_RV holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return this.data == null ? 0 : this.data.size();
    }
}
