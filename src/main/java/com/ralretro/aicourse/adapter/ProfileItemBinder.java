/*
 * Fills an item_profile row from a ProfileEntity: an image, profile text, HTML-formatted content,
 * and a progress bar. An image URL starting with "http" is given the suffix
 * "?width=456&height=342" before ImageLoader loads it, with the launcher icon as the placeholder.
 * Non-empty content is parsed as HTML so its markup renders as styled text. The progress bar is
 * hidden on every bind. Taps on the row reach the Callback through dispatchItemClick.
 */
package com.ralretro.aicourse.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.ProfileEntity;
import com.ralretro.aicourse.customview.CirclePercentProgressBar;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class ProfileItemBinder extends ItemViewBinder<ProfileEntity, ProfileItemBinder.ViewHolder> {

    /**
     * Public and may be null, in which case row taps do nothing.
     */
    public ProfileItemBinder.Callback listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_profile, parent, false);
        return new ViewHolder(root);
    }

    public ProfileItemBinder.Callback getListener() {
        return listener;
    }

    public void setListener(ProfileItemBinder.Callback listener) {
        this.listener = listener;
    }

    /**
     * Passes only the entity on. The view argument is unused, and nothing happens without a
     * listener.
     */
    public final void dispatchItemClick(ProfileEntity entity, View view) {
        if (getListener() != null) {
            getListener().onItemClick(entity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ProfileEntity entity) {
        String imageUrl = entity.getImageUrl();
        // The size here differs from the package rows: 456 by 342. URLs not starting with "http"
        // are left untouched.
        if (imageUrl != null && imageUrl.startsWith("http"))
            imageUrl = imageUrl + "?width=456&height=342";

        ImageLoader.loadImage(viewHolder.itemView.getContext(),
                imageUrl,
                viewHolder.image,
                R.mipmap.ic_launcher);
        viewHolder.profileText.setText(entity.getProfile());
        // TextUtils.isEmpty treats both null and "" as empty, so Html.fromHtml only ever receives
        // real content.
        if (!TextUtils.isEmpty(entity.getContent())) {
            viewHolder.contentText.setText(Html.fromHtml(entity.getContent()));
        } else {
            // Clearing explicitly matters for recycled holders; otherwise they would keep the
            // previous row's content.
            viewHolder.contentText.setText("");
        }
        // Always hidden, whatever the entity holds. progressStateImage is looked up in the holder
        // but not changed during binding.
        viewHolder.progressBar.setVisibility(View.GONE);

        // Replaced on each bind so the handler always refers to the entity currently shown.
        ClickUtilsWrapper.setOnClickListener(viewHolder.itemView, view -> dispatchItemClick(entity, view));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView progressStateImage;
        public RegularTextView profileText;
        public RegularTextView contentText;
        public CirclePercentProgressBar progressBar;

        public ViewHolder(@NonNull View root) {
            super(root);
            image = root.findViewById(R.id.iv_image);
            progressStateImage = root.findViewById(R.id.iv_progressState);
            profileText = root.findViewById(R.id.tv_profile);
            contentText = root.findViewById(R.id.tv_content);
            progressBar = root.findViewById(R.id.cpb_progress);
        }
    }

    public interface Callback {
        void onItemClick(ProfileEntity entity);
    }
}
