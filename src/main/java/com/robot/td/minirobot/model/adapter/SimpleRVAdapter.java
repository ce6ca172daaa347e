/*
 * Lists strings in a RecyclerView through SimpleRVHolder, using the platform's one-line list
 * layout.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.robot.td.minirobot.base.BaseAdapter_RV;
import com.robot.td.minirobot.base.BaseHolder_RV;
import com.robot.td.minirobot.model.holder.SimpleRVHolder;

import java.util.List;

public class SimpleRVAdapter extends BaseAdapter_RV<String> {
    @Override
    public BaseHolder_RV createHolder(Context context, List<String> list, ViewGroup parent, int resourceId) {
        // The resourceId argument is ignored; every holder gets
        // android.R.layout.simple_list_item_1.
        return new SimpleRVHolder(context, list, android.R.layout.simple_list_item_1, parent);
    }

    protected SimpleRVAdapter() {
        super(null, null);
    }
}
