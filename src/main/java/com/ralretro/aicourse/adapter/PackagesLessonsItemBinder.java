/*
 * Shows one PackagesEntity per row of a MultiType list, using the item_packages layout. On bind,
 * an image URL that begins with "http" gets a fixed width and height query appended, for example
 * ".../a.png" becomes ".../a.png?width=472&height=323". ImageLoader then loads that URL into the
 * image view, with the launcher icon as the placeholder, and the entity's name goes into the tag
 * text. A tap on the whole row goes through dispatchItemClick to the current Callback. With no
 * Callback set, taps are ignored.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.PackagesEntity;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class PackagesLessonsItemBinder extends ItemViewBinder<PackagesEntity, PackagesLessonsItemBinder.ViewHolder> {

    /**
     * Public, so callers can assign it directly as well as through setListener. It may stay null.
     */
    public Callback listener;

    @NonNull
    @Override
    public PackagesLessonsItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_packages, parent, false);
        return new PackagesLessonsItemBinder.ViewHolder(root);
    }

    public Callback getListener() {
        return listener;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * Only the entity reaches the callback; the tapped view is dropped. The listener is read at
     * click time, so a listener set after binding still receives clicks.
     */
    public final void dispatchItemClick(PackagesEntity packagesEntity, View view) {
        if (getListener() != null) {
            getListener().onItemClick(packagesEntity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PackagesLessonsItemBinder.ViewHolder viewHolder, @NonNull PackagesEntity packagesEntity) {
        String imgUrl = packagesEntity.getImgUrl();
        // Only strings starting with "http" get the size query. Null and other values pass to
        // ImageLoader unchanged.
        if (imgUrl != null && imgUrl.startsWith("http"))
            imgUrl = imgUrl + "?width=472&height=323";

        ImageLoader.loadImage(viewHolder.itemView.getContext(),
                imgUrl,
                viewHolder.contentImage,
                R.mipmap.ic_launcher);
        viewHolder.tagText.setText(packagesEntity.getName());

        // A new click handler is set on every bind, so a recycled holder reports the entity it now
        // shows, not the entity it showed before.
        ClickUtilsWrapper.setOnClickListener(viewHolder.itemView, view -> dispatchItemClick(packagesEntity, view));
    }

    /**
     * Looks up both child views once, when the holder is created, so binding does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView contentImage;
        public RegularTextView tagText;

        public ViewHolder(@NonNull View root) {
            super(root);
            contentImage = root.findViewById(R.id.iv_content);
            tagText = root.findViewById(R.id.tv_tag);
        }
    }

    public interface Callback {
        void onItemClick(PackagesEntity packagesEntity);
    }
}
