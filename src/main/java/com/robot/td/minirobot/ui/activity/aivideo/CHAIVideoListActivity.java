/*
 * Video catalogue screen: a slide menu lists video types fetched from the server, and choosing a
 * type shows that type's videos in a list fragment. The type list is requested again each time the
 * menu opens. Each type's video array is fetched once and then served from a cache. A finished
 * video request calls onMenuItemSelected again for the current menu position, and that call now
 * finds the cached array. The back key first goes to the active video player.
 */
package com.robot.td.minirobot.ui.activity.aivideo;

import android.view.KeyEvent;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.bean.CHMenuBean;
import com.robot.td.minirobot.ui.activity.bg.CHBGSlideMenuActivity;
import com.robot.td.minirobot.ui.fragment.aivideo.CHAIVideoListFragment;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.robot.td.minirobot.widget.player.CHJzvdStdAIVideo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CHAIVideoListActivity extends CHBGSlideMenuActivity {

    /**
     * Holds CHMenuBean entries built from typeName and typeId. getSubtitle() is used as the type
     * id key.
     */
    private ArrayList menuItems = new ArrayList();
    /**
     * Maps a type id to its JSONArray of videos. Once a type has been loaded it is not requested
     * again while this activity lives.
     */
    private HashMap videosByType = new HashMap();
    private CHAIVideoListFragment videoListFragment;

    @Override
    public void onMenuItemSelected(int position) {
        super.onMenuItemSelected(position);
        // The position indexes menuItems, the same list handed to menuFragment, so the two stay
        // aligned.
        CHMenuBean chMenuBean = (CHMenuBean) menuItems.get(position);
        // On a cache miss the videos are fetched, and the fetch callback re-enters this method to
        // display them.
        if (!videosByType.containsKey(chMenuBean.getSubtitle())) {
            loadVideosByType(chMenuBean.getSubtitle());
        } else {
            videoListFragment.loadVideos((JSONArray) videosByType.get(chMenuBean.getSubtitle()));
        }
    }

    private void loadMenuTypes() {
        CHOkHttpHelper.getInstance().get(CHOkHttpHelper.AI_VIDEO_TYPE_URL, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                showFailure(null);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // If success is false, nothing changes and the previous menu stays. Parse
                    // errors are only printed.
                    if (jsonObject.getBooleanValue("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("entity");
                        // Clearing first means each menu open replaces the list instead of
                        // appending duplicates.
                        menuItems.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            menuItems.add(new CHMenuBean(object.getString("typeName"), object.getString("typeId")));
                        }
                        menuFragment.setItems(menuItems);
                        // After each reload the menu is scrolled back to its first entry.
                        menuFragment.scrollToCenter(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadVideosByType(final String typeID) {
        HashMap<String, String> params = new HashMap<>();
        // The server filters by account and type. The account id comes from
        // Global.getDataInfoValue().
        params.put("accountid", Global.getDataInfoValue());
        params.put("typeid", typeID);
        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.AI_VIDEO_LIST_URL, params, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                showFailure(null);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.getBooleanValue("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("entity");
                        videosByType.put(typeID, jsonArray);
                        // The method re-selects whatever position is current rather than typeID.
                        // Example: the user requests type A and moves to B before A arrives. A is
                        // cached, and B is then shown or fetched.
                        onMenuItemSelected(menuFragment.layoutManager.getCurrentPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onMenuOpened() {
        super.onMenuOpened();
        loadMenuTypes();
    }

    @Override
    public void initData() {
        super.initData();
        videoListFragment = new CHAIVideoListFragment();
        // commitAllowingStateLoss lets the fragment be added even if the activity state was
        // already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, videoListFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a player is current, back presses that player's back button and is consumed here,
        // so the activity does not close.
        if (keyCode == KeyEvent.KEYCODE_BACK && Jzvd.CURRENT_JZVD != null) {
            ((CHJzvdStdAIVideo) Jzvd.CURRENT_JZVD).backButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views left in bleContainer are removed when this screen returns.
        if (bleContainer.getChildCount() > 0) {
            bleContainer.removeAllViews();
        }
    }
}
