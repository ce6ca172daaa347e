/*
 * ViewPager adapter whose page keys are the page views themselves. instantiateItem builds a view
 * from the data entry and adds it to the container, isViewFromObject compares by identity, and
 * destroyItem removes that view. data and context are not set here, so subclasses assign them;
 * while data is null the pager has zero pages.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BasePagerAdapter <T> extends PagerAdapter {
    public List data;
    public Context context;

    public abstract View createPageView(T obj);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

    /**
     * 实例化item的View  然后返回
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemChild = this.createPageView((T) this.data.get(position));
        container.addView(itemChild);
        return itemChild;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
