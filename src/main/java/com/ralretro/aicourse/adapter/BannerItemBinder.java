/*
 * Shows an auto-scrolling image banner built from one advertising item's materials.
 * onBindViewHolder filters out null materials, builds an image adapter for the ViewFlow and starts
 * a CountDownTimer that advances the page every 3000 ms. Touch state changes, recycling and window
 * detach stop the timer, and reattach restarts it. The timer and the current position are fields
 * of the binder, not of the holder, so all banner rows share them and starting one row's timer
 * cancels another's. Taps on an image go to the optional OnClick listener.
 */
package com.ralretro.aicourse.adapter;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.adapter.common.CommonAdapter;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.customview.RectFlowIndicator;
import com.ralretro.aicourse.customview.ViewFlow;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BannerItemBinder extends ItemViewBinder<AdvertisedBean.AdList, BannerItemBinder.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewFlow viewFlow;
        public RectFlowIndicator flowIndicator;
        /**
         * Kept so onViewAttachedToWindow can restart scrolling with the same list after a detach.
         */
        List<AdvertisedBean.AdList.Value.Materials> materials;

        public ViewHolder(View itemView) {
            super(itemView);
            viewFlow = itemView.findViewById(R.id.vf_banner);
            flowIndicator = itemView.findViewById(R.id.guide_indicator);
        }
    }

    public OnClick clickListener;

    public void setClickListener(OnClick clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClick {
        void onMaterialClick(AdvertisedBean.AdList.Value.Materials materials);
    }

    /**
     * Index of the page on screen, updated both by swipes through onSwitched and by timer ticks.
     */
    public int currentPosition = 0;
    public CountDownTimer timer;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AdvertisedBean.AdList item) {

        final List<AdvertisedBean.AdList.Value.Materials> materials = new ArrayList<>();
        // A null value or an empty material list gives an empty banner; null entries inside the
        // list are skipped.
        if (item.getValue() != null && item.getValue().getMeterials().size() > 0) {
            for (int i = 0; i < item.getValue().getMeterials().size(); i++) {
                if (item.getValue().getMeterials().get(i) != null) {
                    materials.add(item.getValue().getMeterials().get(i));
                }
            }
        }

        final CommonAdapter<AdvertisedBean.AdList.Value.Materials> adapter = new CommonAdapter<AdvertisedBean.AdList.Value.Materials>(holder.itemView.getContext(),
                materials, R.layout.item_init_image) {
            @Override
            public void bindView(com.ralretro.aicourse.adapter.common.ViewHolder viewHolder, AdvertisedBean.AdList.Value.Materials bean) {

                ClickUtilsWrapper.setOnClickListener(viewHolder.getRootView(), v -> handleClick(bean));

                String imgUrl = bean.getUrl();

                // Only values starting with http (which includes https) get the height query
                // appended; any other value is passed on as it is.
                if (imgUrl != null && imgUrl.startsWith("http")) {
                    imgUrl = imgUrl + "?height=579" ;
                }
                viewHolder.setImageUrl(R.id.iv_content, imgUrl, 20);


            }
            private void handleClick(AdvertisedBean.AdList.Value.Materials materials) {
                if (clickListener != null) {
                    clickListener.onMaterialClick(materials);
                }
            }
        };
        holder.viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {

                // Keeps manual swipes and auto scrolling in step, so the next tick continues from
                // the page the user swiped to.
                currentPosition = position;

            }

            @Override
            public void onTouchStateChanged(boolean shouldScroll) {
                // When the flow reports it should not scroll, the timer is cancelled; when it may
                // scroll again, a fresh timer starts.
                if (shouldScroll) {
                    startAutoScroll(holder, materials);
                }
                else {
                    stopAutoScroll();
                }
            }
        });
        holder.viewFlow.setAdapter(adapter);
        holder.materials = materials;

        // The page indicator is shown and attached only when there are two or more pages.
        if (materials.size() > 1) {
            holder.flowIndicator.setVisibility(View.VISIBLE);
            holder.viewFlow.setFlowIndicator(holder.flowIndicator);
        } else {
            holder.flowIndicator.setVisibility(View.GONE);
        }
        startAutoScroll(holder, materials);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        return new ViewHolder(root);

    }


    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        stopAutoScroll();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.materials != null) {
            startAutoScroll(holder, holder.materials);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        stopAutoScroll();
    }

    public final void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void startAutoScroll(ViewHolder holder, List<AdvertisedBean.AdList.Value.Materials> materials) {
        // With one or no material no timer is started.
        if (materials.size() > 1) {
            // Cancels any running timer first, so at most one timer drives the banners.
            stopAutoScroll();
            // A countdown of Integer.MAX_VALUE milliseconds lasts for weeks, so in practice it
            // ticks every 3000 ms until cancelled.
            timer = new CountDownTimer(Integer.MAX_VALUE, 3000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // CountDownTimer delivers a tick as soon as it starts. Skipping ticks within
                    // the first 3000 ms keeps the first page up for a full interval.
                    if (Integer.MAX_VALUE - millisUntilFinished <= 3000) {
                        return;
                    }
                    // Wraps from the last page to the first: with 3 materials the positions go 0,
                    // 1, 2, 0.
                    if (currentPosition == materials.size() - 1) {
                        currentPosition = 0;
                    }
                    else {
                        currentPosition = currentPosition + 1;
                    }
                    holder.viewFlow.setSelection(currentPosition);
                }

                public void onFinish() {

                }
            }.start();
        }
    }
}
