/*
 * Lists the .jpg and .png files in the webcam image directory as a grid, and on tap opens a photo
 * viewer at that photo. initData reads the column count, initLayout inflates the layout and finds
 * recyclerView, and initView uses both, so those two must run before initView. The photo list is
 * rebuilt from disk in initView, in onResume and when selection mode toggles, so files added
 * elsewhere show up on return.
 */
package com.robot.td.minirobot.ui.fragment.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseAdapter_RV;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.model.adapter.AlbumAdapter;
import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.ui.activity.album.ShowPhotoActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.RVItemDecoration;
import com.robot.td.minirobot.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class AlbumFragmentPhoto extends BaseFragment {
    /**
     * Number of grid columns, taken from the arguments bundle, or 2 when there are no arguments.
     */
    public int spanCount;
    /**
     * Copied into every bean on each reload, so all photos are marked selected or none are.
     */
    public boolean selectMode = false;

    public ArrayList photos;
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;


    /**
     * The column count goes into the arguments bundle, where initData reads it, rather than into a
     * field, so it survives Android re-creating the fragment.
     */
    public static AlbumFragmentPhoto newInstance(int spanCount) {
        AlbumFragmentPhoto instance = new AlbumFragmentPhoto();
        Bundle arg = new Bundle();
        arg.putInt("spanCount", spanCount);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    public void initView() {
        super.initView();

        photos = new ArrayList();

        // The adapter holds this same list object; loadPhotos clears and refills it in place, so
        // photos must not be reassigned after this.
        adapter = new AlbumAdapter(activity, photos, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        recyclerView.addItemDecoration(new RVItemDecoration());

        loadPhotos();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        adapter.setOnItemClickListener(new BaseAdapter_RV.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // This local list shadows the field. It collects each bean's getVideoUrl() in list
                // order, so position selects the same photo in the viewer.
                ArrayList<String> photos=new ArrayList<>();
                for (int i=0;i<getPhotos().size();i++){
                    photos.add(((AlbumBean) getPhotos().get(i)).getVideoUrl());
                }
                Intent photo = new Intent(activity, ShowPhotoActivity.class);
                photo.putStringArrayListExtra("show_photo_data", photos);
                photo.putExtra("show_photo_select", position);
                activity.startActivity(photo);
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


    /**
     * The flag flips even before the view exists. The guard skips the reload until initView has
     * made the list and adapter, and the next load then applies the flag.
     */
    public void toggleSelectMode() {
        selectMode = !selectMode;
        if (photos == null || adapter == null) {
            return;
        }
        loadPhotos();
    }


    public void loadPhotos() {
        photos.clear();
        // listFiles returns null when the directory is missing or cannot be read, leaving an empty
        // grid. Its order is not guaranteed, so the grid order may differ between loads.
        File[] fs = Global.getWebcamImageDir().listFiles();
        String filePath;

        if (fs != null) {
            for (int i = 0; i < fs.length; i++) {
                filePath = fs[i].getAbsolutePath();


                // The suffix check is case-sensitive: a.jpg is listed but a.JPG is skipped. Type 0
                // marks a photo bean.
                if (filePath != null && (filePath.endsWith(".jpg") || filePath.endsWith(".png"))) {
                    AlbumBean albumBean = new AlbumBean(filePath, 0);
                    albumBean.setSelected(selectMode);
                    photos.add(albumBean);
                }
            }
        }

        // Runs even when nothing matched, so an emptied directory clears the grid.
        adapter.notifyDataSetChanged();
    }


    public ArrayList getPhotos() {
        return photos;
    }

    @Override
    public void onResume() {
        super.onResume();

        loadPhotos();
    }
}
