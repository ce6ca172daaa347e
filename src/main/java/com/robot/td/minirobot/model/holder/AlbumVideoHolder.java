/*
 * Binds one album video entry to an AlbumVideoView tile in a RecyclerView list. The tile shows the
 * entry's thumbnail image, and bindItem shows or hides the delete button from the entry's selected
 * flag. A delete removes both the video file and its thumbnail from disk, then asks the owning
 * fragment to reload its videos.
 */
package com.robot.td.minirobot.model.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.robot.td.minirobot.base.BaseHolder_RV;
import com.robot.td.minirobot.model.adapter.AlbumAdapter;
import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentVideo;
import com.robot.td.minirobot.ui.view.AlbumVideoView;

import java.io.File;
import java.util.List;

/**相册视频的Holder
 *
 */
public class AlbumVideoHolder extends BaseHolder_RV<AlbumBean> {

    public AlbumVideoView videoView;

    public AlbumBean item;
    public AlbumAdapter adapter;
    public AlbumFragmentVideo fragment;

    public AlbumVideoHolder(Context context, List data, View itemView, AlbumAdapter adapter, AlbumFragmentVideo fragment) {
        super(context, data, itemView);

        this.adapter = adapter;
        this.fragment = fragment;
    }


    //显示缩略图
    private void showThumbnail() {
        if(item != null) {
            // The tile shows the separate thumbnail file, not the file at the video path.
            String path = item.getThumbnail();
            videoView.itemImage.setImageURI(Uri.fromFile(new File(path)));
        }
    }

    @Override
    public void initItemView(View itemView) {
        videoView = (AlbumVideoView) itemView;

        videoView.setCallBack(new AlbumVideoView.CallBack() {
            @Override
            public void onDelete(View view) {
                // The entry is read from data at the index getAdapterPosition() gives, not from item.
                int position = getAdapterPosition();
                // A negative position (RecyclerView's NO_POSITION) means the holder is no longer
                // tied to a row, so nothing is deleted.
                if (position < 0)
                    return;
                // The video file and its thumbnail file are each removed only if they exist, so an
                // entry whose thumbnail is missing still loses its video.
                String path = ((AlbumBean) data.get(position)).getVideoUrl();
                String thumbPath = ((AlbumBean) data.get(position)).getThumbnail();
                File file = new File(path);
                File thumbnailFile = new File(thumbPath);
                if(file.exists())
                    file.delete();
                if(thumbnailFile.exists())
                    thumbnailFile.delete();

                fragment.loadVideos();
            }
        });


    }

    @Override
    public void bindItem(AlbumBean bean, int position) {
        this.item = bean;
        showThumbnail();

        // Selected entries show the delete button and have the adapter animate this tile. Others
        // hide the button with INVISIBLE, keeping its layout space, and the animation is stopped.
        if(bean.isSelected()) {
            videoView.deleteButton.setVisibility(View.VISIBLE);
            adapter.startAnimation(videoView);
        }
        else {
            videoView.deleteButton.setVisibility(View.INVISIBLE);
            adapter.stopAnimation();
        }
    }
}
