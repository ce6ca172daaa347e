/*
 * Lists scanned Bluetooth devices by name and address, with one status indicator picked from the
 * item's status.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.CHBleBean;
import com.robot.td.minirobot.utils.CalculateUtils;

import java.util.List;

public class CHBleAdapter extends CHBaseAdapter<CHBleBean> {

    public CHBleAdapter(Context context, List<CHBleBean> data, int itemViewId) {
        super(context, data, itemViewId);
    }

    @Override
    public void initItemView(View itemView) {
        // 50dp converted to pixels; width is left to the layout.
        itemView.getLayoutParams().height = CalculateUtils.dpToPx(50);
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, CHBleBean item, int position) {
        holder.getTextView(R.id.bleName).setText(item.getDevice().getName());
        holder.getTextView(R.id.bleMac).setText(item.getDevice().getAddress());
        TextView tvRssi = holder.getTextView(R.id.bleRssi);
        // Appends the unit directly, so an RSSI of -60 reads "-60dBm".
        tvRssi.setText(item.getRssi() + "dBm");
        tvRssi.setVisibility(View.GONE);

        SpinKitView connectingView = (SpinKitView) holder.getView(R.id.stateConnecting);
        connectingView.setVisibility(View.GONE);

        View connectedView = holder.getView(R.id.stateConnected);
        connectedView.setVisibility(View.GONE);

        // All three indicators were hidden above. Status 0 shows signal strength, 1 the connecting
        // spinner, 2 the connected mark; any other status shows none.
        if (item.getStatus() == 0) {
            tvRssi.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 1) {
            connectingView.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 2) {
            connectedView.setVisibility(View.VISIBLE);
        }
    }
}
