/*
 * Base screen for category-grouped video lists: a fragment shows the chosen video while a slide
 * menu lists the titles of one category at a time. setVideoList splits ModelBean names of the form
 * category#title into parallel per-category lists, adds a button per category to the fragment's
 * sortArea and calls selectMenu. Entry k of menuLists holds the menu titles for the beans in entry
 * k of videoLists, and selectedIndex picks the category in both.
 */
package com.robot.td.minirobot.ui.activity.tutorial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.bean.CHMenuBean;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.bg.CHBGSlideMenuActivity;
import com.robot.td.minirobot.ui.fragment.tutorial.CHVideoFragment;
import com.robot.td.minirobot.ui.view.CHMenuButton;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;

// 视频列表预览页面
public class CHVideoActivity extends CHBGSlideMenuActivity {

    // 视频列表 - fragment
    public CHVideoFragment videoFragment;
    // 按分类分组的视频列表
    public ArrayList videoLists = new ArrayList();
    // 菜单列表数组
    public ArrayList menuLists = new ArrayList();
    // 视频列表分类当前选择按钮
    public CHMenuButton selectedButton;
    // 视频列表分类当前选择索引
    public int selectedIndex = 0;

    @Override
    public void initData() {
        super.initData();
        videoFragment = new CHVideoFragment();
        // videoFragment is created here, so setVideoList and selectMenu depend on initData having
        // run first.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, videoFragment).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any views left in bleContainer each time the page returns to the front.
        if (bleContainer.getChildCount() > 0) {
            bleContainer.removeAllViews();
        }
    }

    @Override
    public void onMenuItemSelected(int index) {
        super.onMenuItemSelected(index);
        // The menu index picks the bean within the current category, relying on both lists keeping
        // the same order.
        videoFragment.bindModel((ModelBean) ((ArrayList) videoLists.get(selectedIndex)).get(index));
    }

    /**
     * Switches the shown category; when sortArea has no child at the index, as in single-category
     * mode where no buttons exist, selectedIndex is kept and the current category is reloaded.
     */
    public void selectMenu(int selectedIndex) {
        if (videoFragment.sortArea.getChildAt(selectedIndex) != null) {
            selectedButton.setSelected(false);
            selectedButton = (CHMenuButton) videoFragment.sortArea.getChildAt(selectedIndex);
            selectedButton.setSelected(true);
            // The index is taken from the button's selectedState, which setVideoList set to the
            // button's position.
            this.selectedIndex = selectedButton.selectedState;
        }
        menuFragment.setItems((ArrayList) menuLists.get(this.selectedIndex));
        // The menu jumps back to its first entry, so a caller wanting another item must scroll
        // afterward, as appQuickEntryForHttp does.
        menuFragment.scrollToCenter(0);
        menuFragment.postCenterUpdate();
        // The shown bean follows the layout manager's current position after the reset.
        videoFragment.bindModel((ModelBean) ((ArrayList) videoLists.get(this.selectedIndex)).get(menuFragment.layoutManager.getCurrentPosition()));
    }

    public void setVideoList(ArrayList<ModelBean> list) {
        // An empty list is ignored, leaving the previous lists and buttons in place.
        if (list.size() <= 0) {
            return;
        }
        menuLists.clear();
        videoLists.clear();
        videoFragment.sortArea.removeAllViews();
        // Only the first bean's name decides the mode: without "#" every item goes into one
        // category with no buttons, with it each name is split into category and title.
        if (!list.get(0).getName().contains("#")) {
            ArrayList<CHMenuBean> menuArray = new ArrayList();
            for (ModelBean tempBlock : list) {
                menuArray.add(new CHMenuBean(tempBlock.getName()));
            }
            menuLists.add(menuArray);
            videoLists.add(list);
        } else {
            HashMap<String, ArrayList<ModelBean>> videoTypeArray = new HashMap<>();
            HashMap<String, ArrayList<CHMenuBean>> typeTitleArray = new HashMap<>();
            ArrayList<String> allTypeArray = new ArrayList<>();
            for (ModelBean temp : list) {
                String[] typeTitle = temp.getName().split("#");
                // A name without "#" in grouped mode lands in the localized Unknown category, so
                // "Intro" gets category Unknown and title "Intro", while "Cars#Wheels" gets
                // category Cars and title Wheels.
                if (typeTitle.length == 1) {
                    typeTitle = new String[]{ResUtils.getString(R.string.Unknown), typeTitle[0]};
                }
                // 如果列表包含当前分类，则取出继续添加下一个视频列表，否则创建新的列表
                if (!videoTypeArray.containsKey(typeTitle[0])) {
                    videoTypeArray.put(typeTitle[0], new ArrayList());
                    typeTitleArray.put(typeTitle[0], new ArrayList());
                    // allTypeArray keeps categories in first-seen order, since HashMap keys have
                    // none; e.g. A#1, B#2, A#3 gives categories A then B, with A holding items 1
                    // and 3.
                    allTypeArray.add(typeTitle[0]);
                }
                videoTypeArray.get(typeTitle[0]).add(temp);
                typeTitleArray.get(typeTitle[0]).add(new CHMenuBean(typeTitle[1]));
            }
            for (int i = 0; i < allTypeArray.size(); i++) {
                videoLists.add(videoTypeArray.get(allTypeArray.get(i)));
                menuLists.add(typeTitleArray.get(allTypeArray.get(i)));
                CHMenuButton selectButton = new CHMenuButton(this);
                selectButton.setTitleText(allTypeArray.get(i));
                selectButton.selectedState = i;
                // The previously chosen index survives reloads, so a refresh stays on the same
                // category.
                if (i == selectedIndex) {
                    selectedButton = selectButton;
                    selectButton.setSelected(true);
                }
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CHMenuButton temp = (CHMenuButton) v;
                        // Tapping the category that is already selected does nothing.
                        if (selectedIndex != temp.selectedState) {
                            selectMenu(temp.selectedState);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(CalculateUtils.dpToPx(3), 0, CalculateUtils.dpToPx(3), 0);
                selectButton.setLayoutParams(params);
                videoFragment.sortArea.addView(selectButton);
            }
        }
        // If the new list has fewer categories than the kept index, selection falls back to the
        // first.
        if (selectedIndex >= menuLists.size()) {
            selectedIndex = 0;
        }
        selectMenu(selectedIndex);
    }

}
