/*
 * Lists the cast receivers found by Lelink SDK browsing and connects to the one the user taps;
 * once a connection succeeds, it starts playing videoUrl on that receiver and closes the host
 * activity. Browse results replace devices and refresh the adapter, while connect and disconnect
 * events reorder the list through handleConnectResult. The last device asked to connect is kept in
 * MyApplication's lelinkServiceInfo so it can be disconnected before another one is tried.
 * initView must run before startBrowsing, whose callback uses the adapter, and videoUrl must be
 * set before a connection succeeds.
 */
package com.robot.td.minirobot.ui.fragment.tutorial;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.adapter.CHBrowseAdapter;
import com.robot.td.minirobot.utils.RVItemDecoration;
import com.robot.td.minirobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CHDevicesListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public String videoUrl;
    /**
     * Raw list of LelinkServiceInfo, empty until the first browse result replaces it wholesale.
     */
    public List devices = new ArrayList<>();
    public CHBrowseAdapter adapter;

    @Override
    public void initView() {
        super.initView();

        LelinkSourceSDK.getInstance().setConnectListener(new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo info, int ext) {
                handleConnectResult(info,true);
            }

            @Override
            public void onDisconnect(LelinkServiceInfo info, int i, int i1) {
                handleConnectResult(info,false);
            }
        });

        adapter = new CHBrowseAdapter(getActivity(), this.devices, R.layout.ch_item_device);
        this.mRecyclerView.setAdapter(this.adapter);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mRecyclerView.addItemDecoration(new RVItemDecoration());


        this.adapter.setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View view, int pos) {
                super.OnClick(view, pos);

                LelinkServiceInfo info = (LelinkServiceInfo)devices.get(pos);

                // Offline devices are refused with a toast; a device that is already connected is
                // left alone, so tapping it does nothing.
                if(info.isOnLine() == false) {
                    Utils.showToast(R.string.DeviceOffline);
                    return;
                }

                // Only one device is connected at a time: the previous one is disconnected before
                // the new one is tried and recorded.
                if(info.isConnect() == false) {
                    if(MyApplication.getInstance().lelinkServiceInfo != null) {
                        LelinkSourceSDK.getInstance().disconnect(MyApplication.getInstance().lelinkServiceInfo);
                    }

                    LelinkSourceSDK.getInstance().connect(info);
                    MyApplication.getInstance().lelinkServiceInfo = info;
                }


            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();

        // Inflates and binds the view itself instead of going through bindLayout.
        this.rootView = Utils.inflate(R.layout.fragment_recyclerview);
        ButterKnife.bind(this, rootView);

    }

    public void startBrowsing() {

        LelinkSourceSDK.getInstance().setBrowseResultListener(new IBrowseListener() {
            @Override
            public void onBrowse(int result, List<LelinkServiceInfo> lelinkServiceInfos) {
                // The result is applied on the UI thread; a null list keeps the current entries.
                Utils.runOnUiThread(() -> {

                    if(lelinkServiceInfos != null) {
                        devices = lelinkServiceInfos;
                        adapter.replaceData(devices);
                    }

                });
            }
        });

        LelinkSourceSDK.getInstance().startBrowse();
    }

    public final void handleConnectResult(LelinkServiceInfo info,  boolean con) {

        Utils.runOnUiThread(() -> {
            // Events for devices not in the list are ignored. A known device moves to the end, so
            // [A, B, C] with an event for A becomes [B, C, A].
            if(devices.contains(info)){
                this.devices.remove(info);
                this.devices.add(info);
                this.adapter.replaceData(this.devices);
                if(con) {
                    Utils.showToast(R.string.Connect_succeed);
                    LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
                    playerInfo.setType(102);
                    playerInfo.setUrl(this.videoUrl);
                    LelinkSourceSDK.getInstance().startPlayMedia(playerInfo);
                    // A successful connection ends the screen after starting playback; a
                    // disconnect only refreshes the list.
                    this.requireActivity().finish();
                }

            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Browsing stops and both listeners are cleared, so the SDK no longer calls into this
        // destroyed fragment.
        LelinkSourceSDK.getInstance().stopBrowse();
        LelinkSourceSDK.getInstance().setBrowseResultListener(null);
        LelinkSourceSDK.getInstance().setConnectListener(null);
    }
}
