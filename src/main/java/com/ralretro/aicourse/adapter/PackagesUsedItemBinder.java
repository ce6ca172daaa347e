/*
 * Binds a PackagesUsedEntity into the same item_packages layout that the lessons binder uses, with
 * the same image size and placeholder. When the image URL starts with "http", the suffix
 * "?width=472&height=323" is appended before ImageLoader fetches it into the content image. The
 * entity's name fills the tag text. Row taps go to dispatchItemClick, which forwards the bound
 * entity to the Callback only when one is set.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.PackagesUsedEntity;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class PackagesUsedItemBinder extends ItemViewBinder<PackagesUsedEntity, PackagesUsedItemBinder.ViewHolder> {

    /**
     * Public and nullable. Whatever holds it when a click arrives receives that click.
     */
    public PackagesUsedItemBinder.Callback listener;

    @NonNull
    @Override
    public PackagesUsedItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_packages, parent, false);
        return new PackagesUsedItemBinder.ViewHolder(root);
    }

    public PackagesUsedItemBinder.Callback getListener() {
        return listener;
    }

    public void setListener(PackagesUsedItemBinder.Callback listener) {
        this.listener = listener;
    }

    /**
     * Null-checks the listener at click time. The view parameter is accepted but never forwarded.
     */
    public final void dispatchItemClick(PackagesUsedEntity packagesUsedEntity, View view) {
        if (getListener() != null) {
            getListener().onItemClick(packagesUsedEntity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PackagesUsedItemBinder.ViewHolder viewHolder, @NonNull PackagesUsedEntity packagesUsedEntity) {
        String imgUrl = packagesUsedEntity.getImgUrl();
        // A null URL or one without the "http" prefix is passed on as is; only remote-looking URLs
        // receive the size parameters.
        if (imgUrl != null && imgUrl.startsWith("http"))
            imgUrl = imgUrl + "?width=472&height=323";

        ImageLoader.loadImage(viewHolder.itemView.getContext(),
                imgUrl,
                viewHolder.contentImage,
                R.mipmap.ic_launcher);
        viewHolder.tagText.setText(packagesUsedEntity.getName());

        // Rebinding replaces the previous click handler, so a recycled row never reports an old
        // entity.
        ClickUtilsWrapper.setOnClickListener(viewHolder.itemView, view -> dispatchItemClick(packagesUsedEntity, view));
    }

    /**
     * Caches the image and tag views from item_packages for reuse across binds.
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
        void onItemClick(PackagesUsedEntity packagesEntity);
    }
}
