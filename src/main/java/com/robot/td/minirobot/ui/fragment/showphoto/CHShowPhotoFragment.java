/*
 * newInstance packs the photos and start index into arguments, and initData copies the list and
 * clamps the index. initLayout builds a horizontal RecyclerView with a snap helper as the whole
 * root view. initEvent scrolls to the start page and, each time a scroll settles, passes the fully
 * visible page to showPage, which records it and rewrites the title. titleView is held as a field,
 * not in the arguments, so only the instance built by newInstanceWithControl has it.
 */
package com.robot.td.minirobot.ui.fragment.showphoto;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.model.adapter.CHShowPhotoAdapter;

import java.util.ArrayList;

/**
 * Horizontal pager of photos (file paths or drawable ids), one page per screen, starting at the
 * given index. A tap reports the page to the UserAction. With a title view (build steps), the
 * title shows "title  page/count".
 */
public class CHShowPhotoFragment extends BaseFragment {

    public ArrayList photos = new ArrayList();
    public int startIndex;
    public int currentIndex;
    public String title;
    public TextView titleView;
    public UserAction userAction;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public static CHShowPhotoFragment newInstance(ArrayList photos, int constructDetailId, int startIndex) {
        CHShowPhotoFragment fragment = new CHShowPhotoFragment();
        Bundle args = new Bundle();
        // The list goes in as Serializable, so its elements must be serializable too.
        args.putSerializable("photos", photos);
        args.putInt("constructDetailId", constructDetailId);
        args.putInt("startIndex", startIndex);
        fragment.setArguments(args);
        return fragment;
    }

    public static CHShowPhotoFragment newInstanceWithControl(ArrayList photos, int constructDetailId, int startIndex,
                                                             String title, String localDir, TextView titleView, String controlOption) {
        CHShowPhotoFragment fragment = newInstance(photos, constructDetailId, startIndex);
        fragment.getArguments().putString("title", title);
        fragment.getArguments().putString("localDir", localDir);
        fragment.getArguments().putString("controlOption", controlOption);
        fragment.titleView = titleView;
        return fragment;
    }

    public void setUserAction(UserAction userAction) {
        this.userAction = userAction;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle args = getArguments();
        if (args != null) {
            ArrayList list = (ArrayList) args.getSerializable("photos");
            if (list != null) {
                photos.addAll(list);
            }
            // Keeps the index inside the list: with 5 photos, 9 becomes 4 and -2 becomes 0. With
            // no photos, min gives -1 and max makes it 0.
            startIndex = Math.max(0, Math.min(args.getInt("startIndex"), photos.size() - 1));
            title = args.getString("title");
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();
        recyclerView = new RecyclerView(activity);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snaps each fling so the list settles on a single item.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        CHShowPhotoAdapter adapter = new CHShowPhotoAdapter(activity, photos, R.layout.ch_item_show_photo);
        adapter.setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View view, int pos) {
                if (userAction != null) {
                    userAction.onPhotoSelected(pos);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The RecyclerView itself is the fragment's root; no layout file is inflated for it.
        rootView = recyclerView;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only once the scroll is idle, after snapping; NO_POSITION means no
                    // item is wholly visible.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        showPage(position);
                    }
                }
            }
        });
        recyclerView.scrollToPosition(startIndex);
        // Called directly because the listener only reacts when a scroll settles.
        showPage(startIndex);
    }

    public void showPage(int index) {
        currentIndex = index;
        if (titleView != null && title != null && !photos.isEmpty()) {
            // For title "Step", index 2 and 10 photos, this shows "Step  3/10".
            titleView.setText(title + "  " + (index + 1) + "/" + photos.size());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the title view, which belongs outside this fragment.
        titleView = null;
    }

    /**
     * Implemented by the host to learn which page was tapped; index is the adapter position.
     */
    public interface UserAction {
        void onPhotoSelected(int index);
    }
}
