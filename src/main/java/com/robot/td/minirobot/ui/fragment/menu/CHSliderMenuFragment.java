/*
 * Hosts a vertically scrolling, scaled menu list and reports to an optional SliderMenuListener
 * when the menu is ready and whenever a new item becomes centred. The adapter is built in initView
 * from the items field. A listener therefore has to be set before initView for onMenuReady to
 * fire, and setItems works only after initView has run.
 */
package com.robot.td.minirobot.ui.fragment.menu;

import android.view.View;

import com.leochuan.ScaleLayoutManager;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHMenuAdapter;
import com.robot.td.minirobot.utils.CalculateUtils;

import java.util.ArrayList;

public class CHSliderMenuFragment extends CHBaseScanRecyclerViewFragment<CHMenuAdapter> {
    public ArrayList items = new ArrayList();
    public SliderMenuListener listener;

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        super.initView();
        layoutManager.setOrientation(ScaleLayoutManager.VERTICAL);
        // A negative spacing of 10 dp makes neighbouring rows overlap slightly instead of leaving
        // a gap.
        layoutManager.setItemSpace(CalculateUtils.dpToPx(-10));
        adapter = new CHMenuAdapter(activity, items, R.layout.ch_menu_item);
        recyclerView.setAdapter(adapter);
        if (listener != null) {
            listener.onMenuReady();
        }
    }

    /**
     * Needs initView to have run first, because adapter is only assigned there.
     */
    public void setItems(ArrayList items) {
        adapter.replaceData(items);
    }

    public void setListener(SliderMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCenterItem(View centerView, int centerPosition) {
        super.setCenterItem(centerView, centerPosition);
        // The null check on centerView means no selection is reported when the base class passes
        // no centred view.
        if (listener != null && centerView != null) {
            listener.onItemSelected(centerPosition);
        }
    }


    public interface SliderMenuListener {

        void onItemSelected(int index);

        void onMenuReady();
    }

}
