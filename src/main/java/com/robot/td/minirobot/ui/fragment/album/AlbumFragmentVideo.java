/*
 * Lists the .avi files in the webcam video directory as a grid and plays a tapped video full
 * screen. It uses the photo fragment's lifecycle: initData sets spanCount, initLayout finds
 * recyclerView, initView builds the adapter and loads, and onResume reloads from disk. Selection
 * mode is one flag copied into every bean on reload.
 */
package com.robot.td.minirobot.ui.fragment.album;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseAdapter_RV;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.model.adapter.AlbumAdapter;
import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.RVItemDecoration;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.widget.player.CHJzvdStdShowShareButton;

import java.io.File;
import java.util.ArrayList;

public class AlbumFragmentVideo extends BaseFragment {

    /**
     * Grid columns from the arguments bundle, defaulting to 2 when the fragment has no arguments.
     */
    public int spanCount;
    public boolean selectMode = false;

    public ArrayList videos;
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;


    public static AlbumFragmentVideo newInstance(int spanCount) {
        AlbumFragmentVideo instance = new AlbumFragmentVideo();
        Bundle arg = new Bundle();
        arg.putInt("spanCount", spanCount);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    public void initView() {
        super.initView();

        videos = new ArrayList();

        // loadVideos refills this same list in place and notifies the adapter, so videos must keep
        // pointing at this object.
        adapter = new AlbumAdapter(activity, videos, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount));
        recyclerView.addItemDecoration(new RVItemDecoration());

        loadVideos();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        adapter.setOnItemClickListener(new BaseAdapter_RV.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // RecyclerView reports -1 for a row that is no longer bound, and that would fail
                // the list lookup below.
                if (position < 0)
                    return;
                // Plays the local file path stored in the bean, with the bean's title as the
                // player heading.
                CHJzvdStdShowShareButton.startFullscreenLocal(getActivity(), ((AlbumBean) getVideos().get(position)).getVideoUrl(), ((AlbumBean) getVideos().get(position)).getTitle());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            spanCount = getArguments().getInt("spanCount");
        } else {
            spanCount = 2;
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();
        rootView = Utils.inflate(R.layout.fragment_recyclerview);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }


    public ArrayList getVideos() {
        return videos;
    }

    /**
     * The guard lets the flag change before initView runs; the new value takes effect on the first
     * load.
     */
    public void toggleSelectMode() {
        selectMode = !selectMode;
        if (videos == null || adapter == null) {
            return;
        }
        loadVideos();
    }


    public void loadVideos() {
        videos.clear();
        // A missing or unreadable directory makes listFiles return null, which leaves the list
        // empty instead of throwing.
        File[] fs = Global.getWebcamVideoDir().listFiles();
        String filePath;

        if (fs != null) {
            for (int i = 0; i < fs.length; i++) {
                filePath = fs[i].getAbsolutePath();


                // Only lowercase .avi files match; clip.AVI and .mp4 files are skipped. Type 1
                // marks a video bean, where photos use 0.
                if (filePath != null && filePath.endsWith(".avi")) {
                    AlbumBean videoBean = new AlbumBean(filePath, 1);
                    videoBean.setSelected(selectMode);
                    videos.add(videoBean);
                }
            }
        }

        adapter.notifyDataSetChanged();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so recordings made elsewhere appear without a
        // manual refresh.
        loadVideos();
    }
}
