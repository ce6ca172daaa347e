/*
 * Pages through a replaceable list of fragments held in the adapter. setFragments swaps the list
 * and calls notifyDataSetChanged. getItemPosition then reports fragments that are no longer listed
 * as POSITION_NONE. instantiateItem makes sure the page at each position is the listed fragment,
 * even when FragmentManager returns a different one. destroyItem removes nothing, and no state is
 * saved.
 */
package com.ralretro.aicourse.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragmentAdapter extends FragmentPagerAdapter {

    public final FragmentManager fragmentManager;
    public final List<Fragment> fragments = new ArrayList<>();

    public DynamicFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        // A null list leaves the adapter empty here; in setFragments it leaves the current list
        // unchanged.
        if (fragments == null) {
            return;
        }
        this.fragments.addAll(fragments);
    }

    public void setFragments(List<Fragment> fragments) {
        if (fragments == null) {
            return;
        }
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);

    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the fragment's index in the list, or POSITION_NONE for one that is unlisted or
        // not added. After swapping [A, B] for [B, C], B reports 0 and A is dropped.
        if (((Fragment)object).isAdded() && fragments.contains(object)) {
            return fragments.indexOf(object);
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Left empty, so fragments that are paged away stay added to the FragmentManager.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment fragmentInList = fragments.get(position);
        if (fragment == fragmentInList) {
            return fragment;
        }
        else {
            // The pager returned another instance; remove it unless it is still listed, add the
            // listed fragment if needed and use it instead.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!fragments.contains(fragment)) {
                transaction.remove(fragment);
            }
            if (!fragmentInList.isAdded()) {
                transaction.add(container.getId(), fragmentInList);
            }
            transaction.commit();
            return fragmentInList;
        }
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
