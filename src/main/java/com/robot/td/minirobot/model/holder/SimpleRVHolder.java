/*
 * Shows one plain string per RecyclerView row, with the row view itself being the TextView.
 */
package com.robot.td.minirobot.model.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.robot.td.minirobot.base.BaseHolder_RV;

import java.util.List;

/**返回Item是TextView的Holder,用于简单的显示文字
 *
 */
public class SimpleRVHolder extends BaseHolder_RV<String> {

    public TextView textView;

    public SimpleRVHolder(Context context, List data, int layoutID, ViewGroup vg) {
        super(context, data, layoutID, vg);
    }

    @Override
    public void initItemView(View view) {
        // The cast needs the row view to be a TextView, or a ClassCastException is thrown.
        textView = (TextView) view;
    }

    @Override
    public void bindItem(String text, int position) {
        textView.setText(text);
    }
}
