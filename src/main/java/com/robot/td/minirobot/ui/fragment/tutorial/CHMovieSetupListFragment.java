/*
 * Shows a two-column grid of video albums, seeded with a single introductory clip. It stops
 * playback when the item playing the current video scrolls out of view, unless that video is in
 * full screen.
 */
package com.robot.td.minirobot.ui.fragment.tutorial;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.model.adapter.CHVideoAdapter;
import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.utils.RVItemDecoration;
import com.robot.td.minirobot.utils.ResUtils;

import java.util.ArrayList;

public class CHMovieSetupListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Raw list of AlbumBean entries given to the adapter; it holds only the one album added in
     * initView.
     */
    public ArrayList albums = new ArrayList<>();
    public CHVideoAdapter adapter;


    @Override
    public void initView() {
        super.initView();

        this.albums.add(new AlbumBean("http://media.example/video/superbot/intro.mp4", ResUtils.getString(R.string.Introduce)));

        this.adapter = new CHVideoAdapter(getActivity(),albums,R.layout.ch_video_itemview);
        this.mRecyclerView.setAdapter(this.adapter);
        // The grid's span count and the item decoration both use 2, so the spacing matches the
        // columns.
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        this.mRecyclerView.addItemDecoration(new RVItemDecoration(2));

        this.mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Playback is released only when the detached item's player holds the URL now
                // playing and the current player is not full screen; a full-screen video keeps
                // playing after its cell leaves the list.
                Jzvd jzvd = view.findViewById(R.id.videoPlayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
        });

    }

    @Override
    public void initLayout() {
        super.initLayout();
        this.bindLayout(R.layout.fragment_recyclerview);
    }
}
