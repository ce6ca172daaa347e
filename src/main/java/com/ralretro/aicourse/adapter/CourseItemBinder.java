/*
 * Binds one course card: cover image, title, HTML description, and a state shown by a lock icon, a
 * done icon or a circular progress bar. The course's lock flags decide what a tap does. A
 * self-locked course toasts its lock reason, a locked course toasts a fixed prompt, and only an
 * unlocked course calls Callback.onCourseSelected.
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
import com.ralretro.aicourse.api.bean.lessonsdetail.Course;
import com.ralretro.aicourse.customview.CirclePercentProgressBar;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class CourseItemBinder extends ItemViewBinder<Course, CourseItemBinder.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;

        public ImageView progressStateIcon;

        public RegularTextView titleText;

        public RegularTextView descriptionText;

        public CirclePercentProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_image);
            progressStateIcon = itemView.findViewById(R.id.iv_progressState);
            titleText = itemView.findViewById(R.id.tv_profile);
            descriptionText = itemView.findViewById(R.id.tv_content);
            progressBar = itemView.findViewById(R.id.cpb_progress);
        }
    }

    public Callback callback;

    public interface Callback{
        void onCourseSelected(Course course);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Course item) {
        String img = item.getCover_img();
        // Only values starting with http get the size query appended; others go to ImageLoader
        // unchanged, with the launcher icon as placeholder.
        if (img != null && img.startsWith("http")) {
            img = img + "?width=456&height=342" ;
        }
        ImageLoader.loadImage(holder.itemView.getContext(),  img, holder.coverImage, R.mipmap.ic_launcher);
        holder.titleText.setText(item.getTitle());
        // An empty or null description clears the text, so a recycled card does not keep the
        // previous course's description.
        if (!TextUtils.isEmpty(item.getDescription())) {
            holder.descriptionText.setText(Html.fromHtml(item.getDescription()));
        }
        else {
            holder.descriptionText.setText("");
        }

        // The self-lock flag is checked before the general lock flag, so a course with both shows
        // its own reason.
        if (item.isCourse_self_lock()) {
            holder.progressStateIcon.setVisibility(View.VISIBLE);
            holder.progressStateIcon.setImageResource(R.mipmap.ic_progress_lock);
            ClickUtilsWrapper.setOnClickListener(holder.itemView, v -> CourseItemBinder.showLockReason(item, v));
            // INVISIBLE hides the bar but keeps its space, unlike the GONE case below.
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
        else if (item.isCourse_lock()) {
            holder.progressStateIcon.setVisibility(View.VISIBLE);
            holder.progressStateIcon.setImageResource(R.mipmap.ic_progress_lock);
            ClickUtilsWrapper.setOnClickListener(holder.itemView, v -> CourseItemBinder.showPrerequisiteToast(v));
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
        else {
            // The cast truncates, so a progress of 99.9 counts as 99 and shows the bar instead of
            // the done icon.
            if ((int)(item.getCourse_progress()) == 100) {
                holder.progressStateIcon.setVisibility(View.VISIBLE);
                holder.progressStateIcon.setImageResource(R.mipmap.ic_progress_suc);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
            else {
                // The bar shows only when the course has node groups; without them it is removed
                // from the layout.
                if (item.getCourse_node_group().size() > 0){
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress((int)(item.getCourse_progress()));
                }
                else {
                    holder.progressBar.setVisibility(View.GONE);
                }
                holder.progressStateIcon.setVisibility(View.GONE);
            }

            // Only unlocked courses reach the callback, whether they are finished or not.
            ClickUtilsWrapper.setOnClickListener(holder.itemView, v -> onCourseClicked(item, v));
        }
    }

    public static void showLockReason(Course item, View v) {
        // Falls back to a fixed message when the course gives no reason.
        if (!TextUtils.isEmpty(item.getCourse_self_lock_reason())) {
            ToastUtils.showShort(item.getCourse_self_lock_reason());
        }
        else {
            ToastUtils.showShort("课程被锁定");
        }
    }
    public static void showPrerequisiteToast(View v) {
            ToastUtils.showShort("请先完成前面的课程！");
    }
    /**
     * Does nothing while no callback is set.
     */
    public final void onCourseClicked(Course item, View v) {
        if (getCallback() != null) {
            getCallback().onCourseSelected(item);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_profile, parent, false);
        return new ViewHolder(root);
    }
}
