/*
 * Binds an advertisement entry as a row of four buttons, each showing one material's image and
 * label. onBindViewHolder passes each of the four materials, with its index from 0 to 3, to
 * bindItem. bindItem loads the image, sets the label and attaches a tap handler to that slot's
 * Layer. dispatchClick then forwards the index and material to the OnClick listener when one is
 * set.
 */
package com.ralretro.aicourse.task.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 首页显示四个按钮的条目
 */
public class HomeButtonItemBinder extends ItemViewBinder<AdvertisedBean.AdList, HomeButtonItemBinder.ViewHolder> {

    public interface OnClick {
        void onItemClick(int position, AdvertisedBean.AdList.Value.Materials materials);
    }

    public OnClick clickListener;

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_button, parent, false);

        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, AdvertisedBean.AdList item) {
        // Binding happens only when the entry has a value and exactly four materials. With any
        // other count the holder keeps whatever it showed before, which after recycling can be
        // another entry's content.
        if (item.getValue() != null && item.getValue().getMeterials().size() == 4) {
            bindItem(holder.layer1, holder.image1, holder.text1, item.getValue().getMeterials().get(0), 0);
            bindItem(holder.layer2, holder.image2, holder.text2, item.getValue().getMeterials().get(1), 1);
            bindItem(holder.layer3, holder.image3, holder.text3, item.getValue().getMeterials().get(2), 2);
            bindItem(holder.layer4, holder.image4, holder.text4, item.getValue().getMeterials().get(3), 3);
        }
    }

    public final void bindItem(View root, ImageView image, TextView text, AdvertisedBean.AdList.Value.Materials materials, int position) {
        String textUrl = materials.getUrl();
        // Only http addresses get a size query added; for example, an address ending in a.png
        // becomes a.png?width=100&height=90. Null or non-http values go to the loader unchanged.
        if (textUrl != null && textUrl.startsWith("http")) {
            textUrl = textUrl + "?width=100&height=90";
        }
        ImageLoader.loadImage(image.getContext(), textUrl, image, R.mipmap.ic_launcher);
        text.setText(materials.getLabel());

        // The position is captured per slot, so the listener learns which of the four buttons was
        // tapped.
        ClickUtilsWrapper.setOnClickListener(root, v -> dispatchClick(position, materials, v));
    }

    /**
     * Does nothing when no listener is set; the View argument is not used.
     */
    public final void dispatchClick(int position, AdvertisedBean.AdList.Value.Materials materials, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(position, materials);
        }
    }

    public void setClickListener(OnClick clickListener) {
        this.clickListener = clickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Slot n's image, text and layer (1 to 4) correspond to material index n-1 in
         * onBindViewHolder.
         */
        public ImageView image1, image2, image3, image4;
        public RegularTextView text1, text2, text3, text4;
        public Layer layer1, layer2, layer3, layer4;

        public ViewHolder(View root) {
            super(root);
            image1 = root.findViewById(R.id.iv1);
            image2 = root.findViewById(R.id.iv2);
            image3 = root.findViewById(R.id.iv3);
            image4 = root.findViewById(R.id.iv4);
            text1 = root.findViewById(R.id.tv1);
            text2 = root.findViewById(R.id.tv2);
            text3 = root.findViewById(R.id.tv3);
            text4 = root.findViewById(R.id.tv4);
            layer1 = root.findViewById(R.id.layer1);
            layer2 = root.findViewById(R.id.layer2);
            layer3 = root.findViewById(R.id.layer3);
            layer4 = root.findViewById(R.id.layer4);
        }
    }
}
