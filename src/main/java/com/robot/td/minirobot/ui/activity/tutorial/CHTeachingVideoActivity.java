/*
 * Loads a tariff's course videos from the server when the slide menu opens, marks each one as
 * playable or to be bought, and plays it or opens the order page when it is chosen.
 * fetchTariffList requests the tariff's items; when an account id is stored it chains to
 * fetchOrderStatus, which unlocks paid items the account has an available order for and then jumps
 * to any video saved under "AppPath". Type 24 marks a playable item and 25 one that must be
 * bought. A PAY_SUCCEED broadcast or a login result re-runs fetchTariffList so the list reflects
 * the new state.
 */
package com.robot.td.minirobot.ui.activity.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.account.CHLoginActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育界面
 */
public class CHTeachingVideoActivity extends CHVideoActivity {

    @Override
    public void onMenuOpened() {
        super.onMenuOpened();
        fetchTariffList();
    }

    @Override
    public void initData() {
        super.initData();
        // Taps in the video fragment go to playOrBuy, which chooses between playing and buying.
        videoFragment.setActionListener(this::playOrBuy);
    }

    private void fetchTariffList() {
        // Without a launching intent there is no TariffId to query, so nothing is requested.
        if (getIntent() == null) {
            return;
        }
        CHOkHttpHelper help = CHOkHttpHelper.getInstance();
        HashMap params = new HashMap<>();
        params.put("accesstoken", CHOkHttpHelper.accessToken);
        params.put("pk_corp", "ralretro");
        // Selects which tariff's items the server returns; the same id is later forwarded to the
        // order page.
        params.put("tariffid", getIntent().getStringExtra("TariffId"));
        help.request(CHOkHttpHelper.TARIFF_VIDEO_URL, params, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                // On a network failure the user is shown an error and the current list stays as it
                // was.
                showFailure(null);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response with success false is ignored silently; the entity field holds
                    // the item array as a JSON string, so it is parsed a second time.
                    if (jsonObject.getBoolean("success")) {
                        JSONArray data = new JSONArray(jsonObject.getString("entity"));
                        // With a stored account id, paid status depends on the account's orders,
                        // so list building moves to fetchOrderStatus; otherwise only free items
                        // become playable.
                        if (Global.hasDataInfoValue()) {
                            fetchOrderStatus(data);
                        } else {
                            ArrayList<ModelBean> arrayList = new ArrayList();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject temp = data.getJSONObject(i);
                                int cprice = temp.getInt("nprice0");
                                // 是否免费的视频
                                boolean isFree = cprice == 0;
                                String title = temp.getString("InvName");
                                // For example, an item with nprice0 of 0 becomes type 24 and plays
                                // directly, while a price of 30 gives type 25 and opens the order
                                // page; the raw JSON is kept as the bean's extra for later
                                // lookups.
                                arrayList.add(new ModelBean(temp.getString("UrlPic"), title, isFree ? 24 : 25, temp));
                            }
                            setVideoList(arrayList);
                        }
                    }
                } catch (Exception e) {
                    // Any parse error or missing key abandons the whole list, so the previous one
                    // stays shown.
                    e.printStackTrace();
                }
            }
        });
    }

    // 查询课程购买状态
    private void fetchOrderStatus(JSONArray tariffList) {
        // Fetches the account's orders and merges them with the tariff items by InvCode, keeping
        // the tariff's item order.
        HashMap params = new HashMap<>();
        params.put("accesstoken", CHOkHttpHelper.accessToken);
        params.put("AccountId", Global.getDataInfoValue());
        CHOkHttpHelper.getInstance().request(CHOkHttpHelper.ORDER_LIST_URL, params, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                showFailure(null);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        ArrayList<ModelBean> arrayList = new ArrayList<>();
                        JSONArray data = new JSONArray(jsonObject.getString("entity"));
                        for (int i = 0; i < tariffList.length(); i++) {
                            JSONObject temp = tariffList.getJSONObject(i);
                            // 是否免费的视频
                            boolean isFree = temp.getInt("nprice0") == 0;
                            // Every order is checked for each tariff item; whitespace around
                            // InvCode on either side is ignored, so "A1 " matches "A1", and an
                            // order with IsAvailable false does not unlock the item.
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject orderBean = data.getJSONObject(j);
                                // 如果查询的购买课程列表包含了某个课程，说明可以播放或者学习
                                if (temp.getString("InvCode").trim().equals(orderBean.getString("InvCode").trim()) && orderBean.getBoolean("IsAvailable")) {
                                    isFree = true;
                                    break;
                                }
                            }

                            String title = temp.getString("InvName");
                            arrayList.add(new ModelBean(temp.getString("UrlPic"), title, isFree ? 24 : 25, temp));
                        }
                        // The list is rebuilt before the quick entry runs because
                        // appQuickEntryForHttp searches videoLists for the saved video.
                        setVideoList(arrayList);
                        // 查询完毕，播放或者跳转购买页面
                        appQuickEntryForHttp();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the video saved under "AppPath", a comma-separated value whose third field must equal
     * an item's cpricetariff_bid; it only runs once the order check has rebuilt the list.
     */
    @Override
    public void appQuickEntryForHttp() {
        super.appQuickEntryForHttp();
        try {
            // 拿到需要打开的视频信息
            String videoId = SpUtils.getString("AppPath");
            // No saved path means there is no pending jump.
            if (videoId == null || videoId.length() <= 0) {
                return;
            }
            String[] ava = videoId.split(",");
            // Searches every category and every item in it; the first match wins.
            for (int i = 0; i < videoLists.size(); i++) {
                for (int j = 0; j < ((ArrayList) videoLists.get(i)).size(); j++) {
                    ModelBean tempDate = (ModelBean) ((ArrayList) videoLists.get(i)).get(j);
                    if (tempDate.getExtra().getString("cpricetariff_bid").trim().equals(ava[2])) {
                        // selectMenu resets the menu to its first entry, so it must run before
                        // scrollToCenter(j).
                        selectMenu(i);
                        menuFragment.scrollToCenter(j);
                        playOrBuy(tempDate);
                        // The saved path is removed once used, and also when nothing matched, so
                        // each jump is attempted only once.
                        SpUtils.removePreference("AppPath");
                        return;
                    }
                }
            }
            Utils.showToast(R.string.No_Such_Video);
            SpUtils.removePreference("AppPath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void playOrBuy(ModelBean modelBean) {
        // Without a stored account id, login comes first; CHLoginActivity.timeoutMillis serves as
        // the request code and is matched as the result code in onActivityResult.
        if (!Global.hasDataInfoValue()) {
            startActivityForResult(new Intent(this, CHLoginActivity.class), CHLoginActivity.timeoutMillis);
            return;
        }
        // Type 24, set for free or already ordered items, plays in place using UrlVideo and
        // InvName from the item's JSON.
        if (modelBean.getType() == 24) {
            try {
                JSONObject jsonObject = modelBean.getExtra();
                videoFragment.playVideo(jsonObject.getString("UrlVideo"), jsonObject.getString("InvName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 跳转到订单详情页面
            Intent intent = new Intent(this, CHBuyVideoActivity.class);
            // The order page gets the item's full JSON as a string and the same TariffId this page
            // was opened with.
            intent.putExtra("OrderInfo", modelBean.getExtra().toString());
            intent.putExtra("TariffId", getIntent().getStringExtra("TariffId"));
            startActivity(intent);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_SUCCEED");
        registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload depends on the result code equalling timeoutMillis, not on the request code;
        // once an account id is stored, the refetch goes through the order check.
        if (resultCode == CHLoginActivity.timeoutMillis) {
            fetchTariffList();
        }
    }

    // 支付成功
    public BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After a purchase the list is refetched so the bought item turns playable.
            fetchTariffList();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payReceiver);
        payReceiver = null;
    }

}
