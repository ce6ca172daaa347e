/*
 * Shows AI videos parsed from a JSON array in a vertical list with dividers. Tapping a row either
 * opens a tips dialog or starts full-screen playback. The adapter starts empty in initView and is
 * filled only by loadVideos, so loadVideos needs initView to have run, or adapter is still null.
 */
package com.robot.td.minirobot.ui.fragment.aivideo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.model.adapter.aivideo.CHAIVideoListAdapter;
import com.robot.td.minirobot.model.bean.CHVideoAIBean;
import com.robot.td.minirobot.ui.view.CHShowAIVideoTipsDialog;
import com.robot.td.minirobot.widget.player.CHJzvdStdAIVideo;

import java.util.ArrayList;

public class CHAIVideoListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView videoList;
    @BindView(R.id.star)
    TextView star;

    public CHAIVideoListAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        adapter = new CHAIVideoListAdapter(activity, new ArrayList(), R.layout.ch_item_aivideo_list);
        videoList.setAdapter(adapter);
        videoList.setLayoutManager(new LinearLayoutManager(activity));
        videoList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter.setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View v, int position) {
                super.OnClick(v, position);
                // The position indexes the adapter's current data, which the last loadVideos call
                // replaced.
                CHVideoAIBean item = adapter.getData().get(position);
                // A status of 0 opens the tips dialog instead of playing; any other value plays.
                if (item.getStatus() == 0) {
                    CHShowAIVideoTipsDialog.show(activity, 3, null);
                } else {
                    // The chosen item goes to the player along with the whole current list; the
                    // cast throws at runtime if getData() returns a List that is not an ArrayList.
                    CHJzvdStdAIVideo.startFullscreenForAI(activity, item, (ArrayList) adapter.getData());
                }
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        bindLayout(R.layout.ch_fragment_aivideo_list);
    }

    /**
     * Null leaves the current rows unchanged, while an empty array clears them. Each element is
     * read with getJSONObject, so every entry must be a JSON object.
     */
    public void loadVideos(JSONArray a) {
        if (a != null) {
            ArrayList videoAIBeans = new ArrayList();
            for (int i = 0; i < a.size(); i++) {
                videoAIBeans.add(new CHVideoAIBean(a.getJSONObject(i)));
            }
            adapter.replaceData(videoAIBeans);
        }
    }
}
