/*
 * Lists cast receivers found by the Lelink SDK and marks those in the SDK's current connection
 * list.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;

import java.util.List;

public class CHBrowseAdapter extends CHBaseAdapter<LelinkServiceInfo> {

    public CHBrowseAdapter(Context context, List<LelinkServiceInfo> data, int itemViewId) {
        super(context, data, itemViewId);
    }

    @Override
    public void initItemView(View itemView) {
        // Fixed at 150 raw pixels, not dp, so the row's physical size varies with screen density.
        itemView.getLayoutParams().height = 150;
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, LelinkServiceInfo item, int position) {
        holder.getTextView(R.id.deviceName).setText(item.getName());
        // Connection state is read only at bind time, so the mark changes only after a rebind; the
        // match relies on LelinkServiceInfo equality.
        holder.getTextView(R.id.checkbox).setVisibility(
                LelinkSourceSDK.getInstance().getConnectInfos().contains(item) ? View.VISIBLE : View.GONE);
    }
}
