/*
 * Binds an ad entry as a swipeable banner: non-null materials are copied into a list, shown
 * through a CommonAdapter in a ViewFlow, and auto-advanced every 3 seconds by a CountDownTimer.
 * The timer and the current slide index are fields of the binder, so all banner rows bound by one
 * binder share them and only one timer runs at a time. The timer starts on bind and on reattach,
 * and stops on detach and on recycle. The page indicator and auto-advance apply only when there
 * are at least two materials.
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

public class LessonsBannerItemBinder extends ItemViewBinder<AdvertisedBean.AdList, LessonsBannerItemBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewFlow bannerFlow;
        public RectFlowIndicator flowIndicator;
        /**
         * Kept from the last bind so onViewAttachedToWindow can restart auto-advance; null until
         * the holder is first bound.
         */
        List<AdvertisedBean.AdList.Value.Materials> materialsList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerFlow = itemView.findViewById(R.id.vf_banner);
            flowIndicator = itemView.findViewById(R.id.guide_indicator);

        }
    }

    /**
     * Current slide position, updated both by swipes through onSwitched and by timer ticks, so the
     * timer continues from wherever the user left off.
     */
    public int selectedIndex = 0;

    public CountDownTimer timer;

    /**
     * 注销计时器
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 计时器
     */
    public final void startTimer(ViewHolder viewHolder, List<AdvertisedBean.AdList.Value.Materials> materialsList) {
        // Lists of one or zero materials return at once; otherwise any running timer is cancelled
        // first so ticks from two timers never interleave.
        if (materialsList.size() > 1) {
            cancelTimer();
            // A duration of Integer.MAX_VALUE ms, about 24.8 days, keeps the countdown running
            // until it is cancelled; the 3000 ms interval sets the slide period.
            timer = new CountDownTimer(Integer.MAX_VALUE, 3 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //已经过去的时间
                    long leftTime = Integer.MAX_VALUE - millisUntilFinished;
                    //第一个间隔内不切换
                    if (leftTime <= 1000 * 3) {
                        // CountDownTimer ticks once right at start, with elapsed time near 0;
                        // ticks within the first 3 s are skipped so the slide shown on bind stays
                        // for a full period.
                        return;
                    }

                    // Wraps past the last slide, so with 3 materials the index runs 0, 1, 2, 0.
                    if (selectedIndex == materialsList.size() - 1) {
                        selectedIndex = 0;
                    } else {
                        selectedIndex ++;
                    }
                    viewHolder.bannerFlow.setSelection(selectedIndex);
                }

                @Override
                public void onFinish() {

                }
            };
            timer.start();
        }

    }

    public interface OnClick {
        void onMaterialClick(AdvertisedBean.AdList.Value.Materials material);
    }

    public OnClick clickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AdvertisedBean.AdList item) {
        List<AdvertisedBean.AdList.Value.Materials> materialsList = new ArrayList<>();
        // A null value or an empty material list yields an empty list, and null materials are
        // dropped, so banner positions count only the non-null entries.
        if (item.getValue() != null && item.getValue().getMeterials().size() > 0) {
            for (int i = 0; i < item.getValue().getMeterials().size(); i++) {
                if (item.getValue().getMeterials().get(i) != null)
                    materialsList.add(item.getValue().getMeterials().get(i));
            }
        }
        CommonAdapter adapter = new CommonAdapter<AdvertisedBean.AdList.Value.Materials>(holder.itemView.getContext(), materialsList, R.layout.item_init_image) {
            @Override
            public void bindView(com.ralretro.aicourse.adapter.common.ViewHolder viewHolder, AdvertisedBean.AdList.Value.Materials entity) {
                ClickUtilsWrapper.setOnClickListener(viewHolder.getRootView(), view -> {
                    if (clickListener != null) {
                        clickListener.onMaterialClick(entity);
                    }
                });
                String url = entity.getUrl();
                if (url!=null&&url.startsWith("http")) {
                    // Only http-prefixed URLs get the height query appended.
                    url = url + "?height=579";
                }
                viewHolder.setImageUrl(R.id.iv_content, url, 20);
            }
        };
        holder.bannerFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                selectedIndex = position;
            }

            @Override
            public void onTouchStateChanged(boolean isTouch) {
                if (isTouch) {
                    // startTimer cancels any existing timer first, so repeated true states do not
                    // stack timers.
                    startTimer(holder, materialsList);
                } else {
                    cancelTimer();
                }
            }
        });
        holder.bannerFlow.setAdapter(adapter);
        holder.materialsList = materialsList;
        // The indicator is attached only when there is more than one slide to page between.
        if (materialsList.size() > 1) {
            holder.flowIndicator.setVisibility(View.VISIBLE);
            holder.bannerFlow.setFlowIndicator(holder.flowIndicator);
        } else {
            holder.flowIndicator.setVisibility(View.GONE);
        }

        startTimer(holder, materialsList);
    }

    /**
     * Both onViewRecycled and onViewDetachedFromWindow stop the shared timer after the base handling.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        cancelTimer();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        // Restarts only after a bind has stored the holder's list; a holder that was never bound
        // has null here.
        super.onViewAttachedToWindow(holder);
        if (holder.materialsList != null) {
            startTimer(holder, holder.materialsList);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        cancelTimer();
    }

    public void setClickListener(OnClick clickListener) {
        this.clickListener = clickListener;
    }
}
