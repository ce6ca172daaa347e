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

import java.util.ArrayList;

/**
 * Shows one menu fragment per roulette position and reports selection changes through CallBack.
 */
public class MenuPresenter extends BasePresenter {

    public ArrayList menuList;
    public CallBack callBack;
    public BaseActivity activity;

    /**
     * These static accessors give the roulette listener class access to the presenter's fields.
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
     * Each index has its own tag "menu"+index. A fragment already registered under that tag is
     * reused rather than created again. Index 0 and any index outside 1..4 get a
     * MenuFragmentControl.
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

            // A newly created fragment is registered under its tag with a matching back-stack
            // entry, so later calls find it by tag.
            this.activity.getSupportFragmentManager().q().add(fragment, "menu" + index).addToBackStack("menu" + index).i();
        }
        // Runs for both new and reused fragments, placing the fragment into R.id.fg_menu under the
        // same tag.
        this.activity.getSupportFragmentManager().q().t(R.id.fg_menu, fragment, "menu" + index).i();
    }

    public interface CallBack {
        void onMenuSelected(int index);

        void onMenuChanged(int index);

        RouletteSelectionView getRouletteView();
    }
}
