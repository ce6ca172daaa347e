/*
 * Binds one album photo entry to an AlbumPhotoView tile in a RecyclerView list. initItemView wires
 * the tile's delete callback, and bindItem loads the picture and shows or hides the delete button
 * from the entry's selected flag. A delete removes the file from disk and asks the owning fragment
 * to reload its photos.
 */
package com.robot.td.minirobot.model.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.robot.td.minirobot.base.BaseHolder_RV;
import com.robot.td.minirobot.model.adapter.AlbumAdapter;
import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentPhoto;
import com.robot.td.minirobot.ui.view.AlbumPhotoView;

import java.io.File;
import java.util.List;

/**相册图片的Holder
 *
 */
public class AlbumPhotoHolder extends BaseHolder_RV<AlbumBean> {

    public AlbumPhotoView photoView;

    public AlbumBean item;
    public AlbumAdapter adapter;
    public AlbumFragmentPhoto fragment;

    public AlbumPhotoHolder(Context context, List data, View itemView, AlbumAdapter adapter, AlbumFragmentPhoto fragment) {
        super(context, data, itemView);

        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void initItemView(View itemView) {

        photoView = (AlbumPhotoView) itemView;

        photoView.setCallBack(new AlbumPhotoView.CallBack() {
            @Override
            public void onDelete(View view) {
                // The path is read from data at the index getAdapterPosition() gives, not from item, so the file
                // removed is whatever data holds at that index now.
                int position = getAdapterPosition();
                // A negative position (RecyclerView's NO_POSITION) means the holder is no longer
                // tied to a row, so nothing is deleted.
                if (position < 0)
                    return;
                String path = ((AlbumBean) data.get(position)).getVideoUrl();
                File file = new File(path);
                if(file.exists())
                    file.delete();
                // The row is not removed from data here; once the file is gone, the fragment's
                // loadPhotos is called to refresh.
                fragment.loadPhotos();
            }
        });

    }

    @Override
    public void bindItem(AlbumBean bean, int position) {

        this.item = bean;
        showThumbnail();

        // Selected entries show the delete button and have the adapter animate this tile. Others
        // hide the button with INVISIBLE, which keeps its layout space, and the adapter's
        // animation is stopped.
        if(bean.isSelected()) {
            photoView.deleteButton.setVisibility(View.VISIBLE);
            adapter.startAnimation(photoView);
        }
        else {
            photoView.deleteButton.setVisibility(View.INVISIBLE);
            adapter.stopAnimation();
        }
    }

    //显示缩略图
    public final void showThumbnail() {
        if(item != null) {
            // The picture is read from the file whose path is in getVideoUrl, which is the same
            // path onDelete removes.
            String path = item.getVideoUrl();
            photoView.itemImage.setImageURI(Uri.fromFile(new File(path)));
        }
    }
}
