package com.robot.td.minirobot.presenter;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.view.RouletteSelectionView;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

/**
 * The presenter field must be set before the roulette delivers any event, since every handler
 * dereferences it.
 */
class MenuPresenter$1 implements RouletteSelectionView.Listener {
    public MenuPresenter presenter;

    @Override
    public void onItemSelected(RouletteSelectionView.RouletteSelectionItemView rouletteSelectionItemView, int i) {
        // The fragment always follows the selected position, but the callbacks only ever report 0
        // or 4. Every position other than 0 is reported as 4.
        MenuPresenter.selectMenu(this.presenter, i);
        if (i == 0) {
            MenuPresenter.getCallBack(this.presenter).onMenuSelected(0);
            MenuPresenter.getCallBack(this.presenter).onMenuChanged(0);
            return;
        }
        MenuPresenter.getCallBack(this.presenter).onMenuSelected(4);
        MenuPresenter.getCallBack(this.presenter).onMenuChanged(4);
    }

    @Override
    public void onItemClick(RouletteSelectionView.RouletteSelectionItemView rouletteSelectionItemView, int i) {
        // Clicking an item that is not selected only starts the animated selection. Clicking the
        // already selected item does nothing unless it is the last one.
        if (i != MenuPresenter.getCallBack(this.presenter).getRouletteView().getSelectPositon()) {
            MenuPresenter.getCallBack(this.presenter).getRouletteView().selectPositionAnimated(i, true);
        } else if (i == MenuPresenter.getMenuList(this.presenter).size() - 1) {
            // clicking the already selected last item shows the app version
            DialogUtils.showTitleDialog(MenuPresenter.getActivity(this.presenter), ResUtils.getString2(R.string.Version) + ": " + Utils.getVersionName());
        }
    }
}
