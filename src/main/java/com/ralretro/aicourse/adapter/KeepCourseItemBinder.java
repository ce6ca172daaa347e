/*
 * Binds a KeepCourseEntity's course to a row with a cover image, title, HTML description and a
 * state marker, and picks the row's click action from the course's lock flags. A self-locked
 * course toasts its own lock reason, and a course locked behind earlier courses toasts a fixed
 * prompt. Only an unlocked course forwards the tap to the Callback given through setCallback. Each
 * of the three branches sets a click listener, so a recycled row always gets one that matches the
 * course it now shows.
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

import com.blankj.utilcode.util.ToastUtils;
import com.ralretro.aicourse.api.entity.KeepCourseEntity;
import com.ralretro.aicourse.customview.CirclePercentProgressBar;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class KeepCourseItemBinder extends ItemViewBinder<KeepCourseEntity, KeepCourseItemBinder.ViewHolder> {
    /**
     * Null until setCallback is called; onItemClicked checks for null, so taps on unlocked rows do
     * nothing without it.
     */
    public Callback callback;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public ImageView progressStateImage;
        public RegularTextView titleText;
        public RegularTextView descriptionText;
        public CirclePercentProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_image);
            progressStateImage = itemView.findViewById(R.id.iv_progressState);
            titleText = itemView.findViewById(R.id.tv_profile);
            descriptionText = itemView.findViewById(R.id.tv_content);
            progressBar = itemView.findViewById(R.id.cpb_progress);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.item_profile, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull KeepCourseEntity item) {
        String url = item.getCourse().getCover_img();
        // Only http-prefixed URLs get the size query, so a URL ending in cover.jpg then ends in
        // cover.jpg?width=456&height=342; null and other values reach ImageLoader as they are.
        if (url!=null&& url.startsWith("http")) {
            url = url + "?width=456&height=342";
        }
        ImageLoader.loadImage(viewHolder.itemView.getContext(), url, viewHolder.coverImage, R.mipmap.ic_launcher);
        viewHolder.titleText.setText(item.getCourse().getTitle());
        // TextUtils.isEmpty is also true for null; clearing the text in that case stops a recycled
        // row from keeping the previous course's description.
        if (!TextUtils.isEmpty(item.getCourse().getDescription())) {
            viewHolder.descriptionText.setText(Html.fromHtml(item.getCourse().getDescription()));
        } else {
            viewHolder.descriptionText.setText("");
        }
        //状态
        //锁
        if (item.getCourse().isCourse_self_lock()) {
            viewHolder.progressStateImage.setVisibility(View.VISIBLE);
            viewHolder.progressStateImage.setImageResource(R.mipmap.ic_progress_lock);
            ClickUtilsWrapper.setOnClickListener(viewHolder.itemView, view -> {
                showLockReason(item, view);
            });
            // INVISIBLE keeps the ring's layout space, unlike the GONE used for unfinished courses
            // with no node groups.
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
        } else if (item.getCourse().isCourse_lock()) {
            //如果自己没锁，判断是不是前置课程锁
            viewHolder.progressStateImage.setVisibility(View.VISIBLE);
            viewHolder.progressStateImage.setImageResource(R.mipmap.ic_progress_lock);
            ClickUtilsWrapper.setOnClickListener(viewHolder.itemView, view -> {
                showPrerequisiteToast(view);
            });
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
        } else {
            //判断成功
            if ((int) item.getCourse().getCourse_progress() != 100) {
                //显示进度圈，不显示进度条
                if (item.getCourse().getCourse_node_group().size()> 0) {
                    //还有课程没有完成
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    // The ring shows when the progress, cast to int, is not exactly 100 and the
                    // course has at least one node group; values above 100 also land here.
                    viewHolder.progressBar.setProgress((int) item.getCourse().getCourse_progress());
                } else {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                // Unfinished courses show no state icon, only the ring or nothing.
                viewHolder.progressStateImage.setVisibility(View.GONE);
            } else {
                // Exactly 100 counts as done, and the success icon replaces the ring.
                viewHolder.progressStateImage.setVisibility(View.VISIBLE);
                viewHolder.progressStateImage.setImageResource(R.mipmap.ic_progress_suc);
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
            }

            // Unlocked courses forward taps to the Callback whether they are finished or not.
            ClickUtilsWrapper.setOnClickListener(viewHolder.itemView, view -> {
                onItemClicked(item, view);
            });

        }

    }

    private static void showPrerequisiteToast(View view) {
        ToastUtils.showShort("请先完成前面的课程！");
    }

    public final void onItemClicked(KeepCourseEntity entity, View view) {
        if (getCallback() != null) {
            getCallback().onItemClick(entity);
        }
    }

    /**
     * Toasts the course's own lock reason when it has text, otherwise a generic course-is-locked
     * message.
     */
    public static void showLockReason(KeepCourseEntity item, View view) {
        if (!TextUtils.isEmpty(item.getCourse().getCourse_self_lock_reason())) {
            ToastUtils.showShort(item.getCourse().getCourse_self_lock_reason());
        } else {
            ToastUtils.showShort("课程被锁定");
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(KeepCourseEntity item);
    }
}
