/*
 * Base for fragments that build their view once and keep it. onCreate stores the host activity and
 * runs initData. The first onCreateView runs initLayout, initView and initEvent, and initLayout is
 * expected to set rootView, usually through bindLayout. Later onCreateView calls return the same
 * rootView after detaching it from any old parent, and the ButterKnife Unbinder from bindLayout is
 * released in onDestroy.
 */
package com.robot.td.minirobot.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

public class BaseFragment extends Fragment {
    public Activity activity;
    public Unbinder unbinder;
    public View rootView;

    public void initView() {
    }

    public void initEvent() {
    }

    public void initData() {
    }

    public void initLayout() {
    }

    public void bindLayout(int layoutId) {
        // Binding needs the inflated root, so rootView is set first; views bound here are ready by
        // the time initView runs.
        this.rootView = Utils.inflate(layoutId);
        this.unbinder = ButterKnife.bind(this, this.rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.initLayout();
            this.initView();
            this.initEvent();
        } else {
            // A cached root still attached to its previous container must be removed first,
            // because a view can have only one parent and adding it again would throw.
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Null if initLayout left rootView unset.
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
        this.initData();
    }

    public void showFailure(String msg) {
        if (msg == null) {
            msg = ResUtils.getString(R.string.CheckInternet);
        }

        DialogUtils.showTitleDialog(this.activity, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.unbinder != null) {
            /**
             * 在当前页面释放ButterKnife的view,view被缓存了,当前的Activity已经不存在当前的缓存都没使用了，
             * 所以ButterKnife去释放它
             */

            this.unbinder.unbind();
            this.unbinder = null;
        }
    }
}
