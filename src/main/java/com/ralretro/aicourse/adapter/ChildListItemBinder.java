/*
 * Binds a row that holds a horizontal nested list of child account tiles followed by one add tile.
 * Each holder owns its own item list, MultiTypeAdapter and child binders. onBindViewHolder refills
 * the list and points the child binders' callbacks at this binder's Callback. The add tile is
 * reported as onModify with a null item.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.api.entity.ChildAddEntity;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChildListItemBinder extends ItemViewBinder<ChildBean, ChildListItemBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;

        /**
         * Items backs the adapter below, so changes to it show after notifyDataSetChanged.
         */
        public final Items items = new Items();

        public final MultiTypeAdapter adapter = new MultiTypeAdapter(items);

        public final ChildDetailItemBinder detailBinder = new ChildDetailItemBinder();

        public final ChildAddItemBinder addBinder = new ChildAddItemBinder();



        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Maps each item class to its binder: AccountList entries use the detail tile and
            // ChildAddEntity uses the add tile.
            adapter.register(ChildBean.AccountList.class, detailBinder);
            adapter.register(ChildAddEntity.class, addBinder);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    public Callback callback;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChildBean item) {
        // Clearing first keeps rebinds from piling up tiles; with 2 child accounts the list
        // becomes 3 items, with the add tile at index 2.
        holder.items.clear();
        holder.items.addAll(item.getChild_account_list());
        holder.items.add(new ChildAddEntity());

        holder.addBinder.setCallback(() -> onAddRequested());
        // The forwarders read getCallback() at click time, so a callback set on this binder after
        // binding still gets the events.
        holder.detailBinder.setCallback(new ChildDetailItemBinder.Callback() {
            @Override
            public void onSelect(ChildBean.AccountList item) {
                if (getCallback() != null) {
                    getCallback().onSelect(item);
                }
            }

            @Override
            public void onModify(ChildBean.AccountList item) {
                if (getCallback() != null) {
                    getCallback().onModify(item);
                }
            }
        });

        holder.adapter.notifyDataSetChanged();


    }

    /**
     * A null item in onModify therefore stands for the add tile, and implementations must accept
     * null.
     */
    public final void onAddRequested() {
        if (getCallback() != null) {
            getCallback().onModify(null);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_child_list, parent, false);
        return new ViewHolder(root);
    }

    public interface Callback {
        void onSelect(ChildBean.AccountList item);
        void onModify(ChildBean.AccountList item);

    }


    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
