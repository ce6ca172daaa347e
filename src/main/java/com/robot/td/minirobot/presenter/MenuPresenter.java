/*
 * Drives a menu screen from a roulette selector. Each selection swaps the fragment shown in the
 * menu container, creating it on first use and finding it by tag afterwards. The anonymous
 * listener reaches the presenter's state through static accessors. The host is told which menu was
 * chosen through CallBack and supplies the roulette view that click handling compares against.
 */
package com.robot.td.minirobot.presenter;

import androidx.fragment.app.Fragment;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.base.BasePresenter;
import com.robot.td.minirobot.ui.fragment.menu.MenuFragmentControl;
import com.robot.td.minirobot.ui.fragment.menu.MenuFragmentFPV;
import com.robot.td.minirobot.ui.fragment.menu.MenuFragmentScratch;
import com.robot.td.minirobot.ui.fragment.menu.MenuFragmentSettings;
import com.robot.td.minirobot.ui.fragment.menu.MenuFragmentTutorial;
import com.robot.td.minirobot.ui.view.RouletteSelectionView;

import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;
import java.util.ArrayList;

public class MenuPresenter extends BasePresenter {

    /**
     * Only its size is read here, to identify the last roulette position.
     */
    public ArrayList menuList;
    public CallBack callBack;
    public BaseActivity activity;

    /**
     * Roulette listener: shows the fragment of the selected position and reports it through
     * the callback.
     */
    public RouletteSelectionView.Listener rouletteListener = new RouletteSelectionView.Listener() {
        @Override
        public void onItemSelected(RouletteSelectionView.RouletteSelectionItemView rouletteSelectionItemView, int i) {
            MenuPresenter.selectMenu(MenuPresenter.this, i);
            // Any position other than 0 is reported to the callback as 4, while the fragment shown
            // still follows the actual position; e.g. selecting 2 shows the tutorial fragment but
            // reports 4.
            if (i == 0) {
                MenuPresenter.getCallBack(MenuPresenter.this).onMenuSelected(0);
                MenuPresenter.getCallBack(MenuPresenter.this).onMenuChanged(0);
                return;
            }
            MenuPresenter.getCallBack(MenuPresenter.this).onMenuSelected(4);
            MenuPresenter.getCallBack(MenuPresenter.this).onMenuChanged(4);
        }

        @Override
        public void onItemClick(RouletteSelectionView.RouletteSelectionItemView rouletteSelectionItemView, int i) {
            // A click on an item that is not selected only animates the roulette to it; a click on
            // the selected item does nothing unless it is the last one.
            if (i != MenuPresenter.getCallBack(MenuPresenter.this).getRouletteView().getSelectPositon()) {
                MenuPresenter.getCallBack(MenuPresenter.this).getRouletteView().selectPositionAnimated(i, true);
            } else if (i == MenuPresenter.getMenuList(MenuPresenter.this).size() - 1) {
                // clicking the already selected last item shows the app version
                DialogUtils.showTitleDialog(MenuPresenter.getActivity(MenuPresenter.this), ResUtils.getString(R.string.Version) + ": " + Utils.getVersionName());
            }
        }
    };

    /**
     * Static accessors that let the anonymous listener read this instance's fields.
     */
    public static BaseActivity getActivity(MenuPresenter presenter) {
        return presenter.activity;
    }

    public static CallBack getCallBack(MenuPresenter presenter) {
        return presenter.callBack;
    }

    public static ArrayList getMenuList(MenuPresenter presenter) {
        return presenter.menuList;
    }

    public static void selectMenu(MenuPresenter presenter, int position) {
        presenter.showFragment(position);
    }

    /**
     * Tags are "menu" plus the index; indexes 1 to 4 pick scratch, tutorial, FPV and settings, and
     * any other value, such as 0 or 7, falls to the control fragment under its own tag, e.g.
     * "menu7".
     */
    private void showFragment(int index) {
        Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag("menu" + index);
        if (fragment == null) {
            switch (index) {
                case 1:
                    fragment = new MenuFragmentScratch();
                    break;
                case 2:
                    fragment = new MenuFragmentTutorial();
                    break;
                case 3:
                    fragment = new MenuFragmentFPV();
                    break;
                case 4:
                    fragment = new MenuFragmentSettings();
                    break;
                default:
                    fragment = new MenuFragmentControl();
                    break;
            }

            // A newly created fragment is registered under its tag, so later calls find it by tag.
            this.activity.getSupportFragmentManager().beginTransaction().add(fragment, "menu" + index).commit();
        }
        // Whether found or just created, the fragment then replaces the content of the fg_menu
        // container under the same tag.
        this.activity.getSupportFragmentManager().beginTransaction().replace(R.id.fg_menu, fragment, "menu" + index).commit();
    }

    /**
     * Implemented by the host to receive the reported menu index and to expose the roulette view
     * whose selected position onItemClick compares against.
     */
    public interface CallBack {
        void onMenuSelected(int index);

        void onMenuChanged(int index);

        RouletteSelectionView getRouletteView();
    }
}
