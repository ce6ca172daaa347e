/*
 * A tab item whose icon and label views come from its inflated layout, swapping the icon between
 * normal and checked images as its checked state changes. setChecked picks the image in priority
 * order: a nonzero goTopIconRes while checked, then a remote URL through ImageLoader, then the
 * local resource. setIconResources and setGoTop only store ids. setGoTop reapplies the current
 * state at once, while setIconResources takes effect on the next setChecked.
 */
package com.ralretro.aicourse.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralretro.aicourse.utils.ImageLoader;
import com.ralretro.makerzoid.R;

public class TabView extends ConstraintLayout {

    public int checkedIconRes;
    public int normalIconRes;
    public ImageView tabIcon;
    public RegularTextView tabText;
    /**
     * Last state given to setChecked, reused by setGoTop to redraw the icon.
     */
    public boolean checked;
    public int goTopIconRes;
    /**
     * Optional remote icons; when one is empty, setChecked uses the matching resource id instead.
     */
    public String normalIconUrl, checkedIconUrl;

    public TabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView getTabMainIcon() {
        return tabIcon;
    }

    public String getText() {
        return tabText.getText().toString();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        tabIcon = findViewById(R.id.iv_tab);
        tabText = findViewById(R.id.tv_tab);
    }

    /**
     * 设置选中状态
     * @param checked 是否选中
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        tabText.setSelected(checked);
        if (checked) {
            // The go-top icon overrides both the URL and the checked resource while checked.
            if (goTopIconRes != 0) {
                tabIcon.setImageResource(goTopIconRes);
                return;
            }

            if (TextUtils.isEmpty(checkedIconUrl)) {
                tabIcon.setImageResource(checkedIconRes);
            } else {
                ImageLoader.loadImage(getContext(), checkedIconUrl, tabIcon, checkedIconRes, checkedIconRes);
            }
        } else {
            if (TextUtils.isEmpty(normalIconUrl)) {
                tabIcon.setImageResource(normalIconRes);
            } else {
                ImageLoader.loadImage(getContext(), normalIconUrl, tabIcon, normalIconRes, normalIconRes);
            }
        }
    }

    /**
     * 设置选中状态下优先显示的图标，0 表示不使用
     * @param resId 资源id
     */
    public void setGoTop(int resId) {
        // Reapplies the stored checked state so the new icon, or the return to the normal checked
        // icon when 0, shows immediately.
        this.goTopIconRes = resId;
        setChecked(checked);
    }

    public void setText(String str) {
        tabText.setText(str);
    }

    /**
     * 设置选中、非选中状态图标资源
     * @param normal 非选中图标
     * @param checked 选中图标
     */
    public void setIconResources(int normal, int checked) {
        // Only stores the ids; nothing is shown until setChecked runs.
        this.normalIconRes = normal;
        this.checkedIconRes = checked;
    }
}
