/*
 * CHBGActivity with a slide-out menu. initView creates a CHSliderMenuFragment and, after layout,
 * sizes it below the title bar and attaches it. initEvent forwards the menu's ready and item
 * callbacks to onMenuOpened and onMenuItemSelected, which are empty here so subclasses can
 * override them.
 */
package com.robot.td.minirobot.ui.activity.bg;

import android.widget.FrameLayout;

import butterknife.BindView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.fragment.menu.CHSliderMenuFragment;
import com.robot.td.minirobot.utils.SpUtils;

public class CHBGSlideMenuActivity extends CHBGActivity {
    @BindView(R.id.fg_menu)
    public FrameLayout mFrameLayoutMenu;

    @BindView(R.id.fg_menu_bg)
    public FrameLayout mFrameLayoutMenuBG;

    @BindView(R.id.contentFrameLayout)
    public FrameLayout contentFrameLayout;

    public CHSliderMenuFragment menuFragment;

    public CHBGSlideMenuActivity() {
        this(R.layout.ch_activity_bg_slidemenu);
    }

    public CHBGSlideMenuActivity(int layoutRes) {
        super(layoutRes);
    }

    @Override
    public void updateTheme() {
        // This runs inside CHBGActivity.initView, so mFrameLayoutMenuBG must already be bound by
        // then. The menu index has the same 0 to 6 range as the page background.
        super.updateTheme();

        int selectColor = SpUtils.getIntOrDefault("Theme_Color", 0);
        mFrameLayoutMenuBG.setBackgroundResource(new int[]{R.drawable.bg_menu_0, R.drawable.bg_menu_1,
                R.drawable.bg_menu_2, R.drawable.bg_menu_3, R.drawable.bg_menu_4, R.drawable.bg_menu_5,
                R.drawable.bg_menu_6}[selectColor]);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // menuFragment is created in initView, so initView has to run before this.
        menuFragment.setListener(new CHSliderMenuFragment.SliderMenuListener() {
            @Override
            public void onMenuReady() {
                onMenuOpened();
            }

            @Override
            public void onItemSelected(int index) {
                onMenuItemSelected(index);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        menuFragment = new CHSliderMenuFragment();

        // post waits until the view has been laid out, so getY and getHeight return measured
        // values.
        mFrameLayoutMenu.post(new Runnable() {
            @Override
            public void run() {
                // The menu starts below the title bar, mirroring the back button's top margin
                float maskH = backView.getY() * 2 + backView.getHeight();

                // Example: a back button at y 20 with height 60 gives maskH 100, so an 800 pixel
                // menu becomes 700 high and starts at y 100.
                mFrameLayoutMenu.getLayoutParams().height = (int) (mFrameLayoutMenu.getHeight() - maskH);
                mFrameLayoutMenu.setY(maskH);

                // commitAllowingStateLoss keeps this deferred commit from throwing if the activity
                // state was already saved when it runs.
                getSupportFragmentManager().beginTransaction().replace(R.id.fg_menu, menuFragment).commitAllowingStateLoss();
            }
        });
    }

    public void onMenuOpened() {
    }

    public void onMenuItemSelected(int index) {
    }
}
