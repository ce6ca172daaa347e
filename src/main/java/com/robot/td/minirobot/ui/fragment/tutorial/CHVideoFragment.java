/*
 * Shows one video item as a thumbnail with a play button whose icon tells whether the item is
 * playable or locked. bindModel stores the item and picks the picture. A tap on the play button
 * either hands the item to an ActionListener or, when none is set, opens the item's ResourceUrl
 * full screen.
 */
package com.robot.td.minirobot.ui.fragment.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.view.CHSimpleDraweeView;
import com.robot.td.minirobot.widget.player.CHJzvdStdShowShareButton;

import org.json.JSONException;

public class CHVideoFragment extends BaseFragment {

    @BindView(R.id.videoImageView) CHSimpleDraweeView videoImageView;
    @BindView(R.id.playBtn) ConstraintLayout playBtn;
    @BindView(R.id.playBtnImage) ImageView playBtnImage;
    @BindView(R.id.sortArea) public LinearLayout sortArea;

    public ModelBean model;

    /**
     * When a listener is set, it receives every tap on a bound item and this fragment plays
     * nothing itself.
     */
    public interface ActionListener {
        public void onVideoAction(ModelBean media);
    }

    public ActionListener actionListener;

    @Override
    public void initEvent() {
        super.initEvent();
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before bindModel are ignored.
                if(model == null) {
                    return;
                }

                if(actionListener != null) {
                    actionListener.onVideoAction(model);
                } else {
                    try {
                        // ResourceUrl is read from the bean's JSON extra; if the key is missing,
                        // the JSONException is only printed and nothing plays.
                        playVideo(model.getExtra().getString("ResourceUrl"), model.getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        bindLayout(R.layout.ch_fragment_video);
    }

    public void setActionListener(ActionListener listener){
        actionListener = listener;
    }

    /**
     * Uses the bound views, so it has to run after the layout is bound. The image source is chosen
     * in order: the key string first, then the bitmap, then the resource id.
     */
    public void bindModel(ModelBean media) {
        model = media;
        if(media.getKey() != null) {
            videoImageView.setImageUrlStr(media.getKey());
        } else if(media.getBitmap() != null) {
            videoImageView.setImageBitmap(media.getBitmap());
        } else {
            videoImageView.setActualImageResource(media.getId());
        }

        // Type 24 shows the plain play icon; any other type, such as 25, shows the locked one.
        playBtnImage.setImageResource(media.getType() == 24 ? R.drawable.video_play : R.drawable.video_play_lock);
    }

    public void playVideo(String withUrl, String title) {
        CHJzvdStdShowShareButton.startFullscreen(getActivity(), withUrl, title);
    }
}
