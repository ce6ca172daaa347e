/*
 * Shows three fixed entries in a two-column grid (live view, photo album and video album) and
 * starts the matching activity when one is clicked. Clicks are dispatched on adapter position, so
 * the order in which initView adds the items decides which activity each tile opens. The live-view
 * entry is blocked unless a Bluetooth connection is active and the application's power level is
 * above 1.
 */
package com.robot.td.minirobot.ui.fragment.menu;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.FPVActivity;
import com.robot.td.minirobot.ui.activity.album.CHPhotoListActivity;
import com.robot.td.minirobot.ui.activity.album.CHVideoListActivity;
import com.robot.td.minirobot.utils.BluetoothConnectDialogUtils;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.RVItemDecoration;
import com.robot.td.minirobot.utils.ResUtils;

import java.util.ArrayList;

public class MenuFragmentFPV extends CHBaseScanRecyclerViewFragment {
    /**
     * The capacity of 3 matches the three entries added in initView.
     */
    public ArrayList items = new ArrayList(3);

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        super.initView();
        // This entry must stay at position 0, because the click switch sends position 0 through
        // the connection and power checks.
        items.add(new ModelBean(R.drawable.icon_real_time, ResUtils.getString(R.string.real_time)));
        items.add(new ModelBean(R.drawable.icon_photo, ResUtils.getString(R.string.scratch_photo)));
        items.add(new ModelBean(R.drawable.icon_video, ResUtils.getString(R.string.scratch_video)));
        adapter = new CHModelAdapter(activity, items, R.layout.ch_model_itemview, layoutManager);
        recyclerView.setAdapter(adapter);
        // Replaces the base layout manager with a two-column grid, after the adapter has already
        // been built with the base layoutManager.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new RVItemDecoration());
    }

    @Override
    public void initEvent() {
        super.initEvent();
        adapter.setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View v, int positon) {
                Intent intent;
                switch (positon) {
                    case 0:
                        // Without a connection, the Bluetooth permission check and scan start
                        // instead of the live view.
                        if (!BluetoothReciverService.getInstance(getActivity()).connected) {
                            BluetoothConnectDialogUtils.checkBlePermissionsAndScan(getActivity());
                            return;
                        }
                        // A power level of 1 or less shows a low-power dialog and stops here. For
                        // example, level 2 opens the live view, while level 1 is blocked.
                        if (MyApplication.getInstance().powerLevel <= 1) {
                            DialogUtils.showResDialog(getActivity(), R.string.low_power);
                            return;
                        }

                        intent = new Intent(activity, FPVActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // The album entries need neither a connection nor a power check.
                        intent = new Intent(activity, CHPhotoListActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(activity, CHVideoListActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }
}
