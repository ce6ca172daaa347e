/*
 * Shows plain strings in a single text view and marks the one at selectedIndex as selected.
 */
package com.robot.td.minirobot.model.adapter;

import android.view.View;
import android.widget.TextView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;

public class CHOptionAdapter extends CHBaseAdapter<String>{

    /**
     * Defaults to 0, so the first item starts selected; after a change, views need a rebind.
     */
    public int selectedIndex;
    @Override
    public void initItemView(View itemView) {

    }

    @Override
    public void bindItem(CHBaseViewHolder holder, String item, int position) {
        TextView textView = holder.getTextView(R.id.text_view);
        textView.setText(item);
        textView.setSelected(position == selectedIndex);
    }

    /**
     * Protected constructor that passes null context, null data and layout id 0 to the base.
     */
    protected CHOptionAdapter() {
        super(null, null, 0);
    }
}
