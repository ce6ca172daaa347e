/*
 * Shows product kits in a vertical scaling carousel and saves the kit the user confirms.
 * setCenterItem caches the centred kit's control flag, background URL, code and name. A click on
 * that centred kit writes these to preferences and calls uploadKitChoice; a click on any other kit
 * scrolls it to the centre. uploadKitChoice posts gender, age and kit name until the server
 * reports success, then opens the all-menu screen either way. DataListener hears when data is
 * loaded and when the centred item changes.
 */
package com.robot.td.minirobot.ui.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.leochuan.ScaleLayoutManager;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.adapter.CHFirstKitsAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The external fragment using recyclerview
 */
public class CHFirstExternalFragment extends CHBaseScanRecyclerViewFragment {
    /**
     * Raw list of ModelBean kits copied from the application's productBranches in initView; layout
     * and adapter positions index into it.
     */
    public ArrayList kitList = new ArrayList();

    public boolean supportControl;
    /**
     * Cached from the centred kit by setCenterItem and read when that kit is clicked.
     */
    public String backgroundUrl,selectedKitId,selectedKitName;
    public DataListener dataListener;

    public interface DataListener {
        void onLoaded();
        void onItemSelected(int position, boolean smooth);
    }

    /**
     * Stores the parent width in the arguments; initView passes it to the adapter, or 0 when no
     * arguments are set.
     */
    public static CHFirstExternalFragment newInstance(int parentWidth) {
        CHFirstExternalFragment fragment = new CHFirstExternalFragment();
        Bundle args = new Bundle();
        args.putInt("parentWidth", parentWidth);
        fragment.setArguments(args);
        return fragment;
    }

    private void openAllMenu() {
        //启动All Menu
        Intent intent2 = new Intent(this.activity,
                CHAllMenuActivity.class);
        // NEW_TASK with CLEAR_TASK starts the menu in a fresh task and clears the current one, so
        // back does not return here.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent2);
    }

    @Override
    public void initView() {
        // insert basic data
        kitList.addAll(MyApplication.getInstance().productBranches);


        super.initView();
        layoutManager.setOrientation(ScaleLayoutManager.VERTICAL);
        // A negative spacing of 20 dp makes neighbouring kits overlap.
        layoutManager.setItemSpace(CalculateUtils.dpToPx(-20));

        //实例化适配器
        adapter = new CHFirstKitsAdapter(activity, kitList, R.layout.ch_kits_item_view, getArguments() != null ? getArguments().getInt("parentWidth") : 0);
        //设置适配器
        recyclerView.setAdapter(adapter);

        // Fallback kit code used when nothing is stored under AppKitType; app type 1 uses one
        // fixed code and every other type uses another.
        String default_code = Global.getAppType() == 1 ? "f263f65f-3398-4442-84f8-24f10e74b179" : "f8aef149-8dd9-4c8e-84e6-1ebeb71d56e1";
        int position = MyApplication.getInstance().indexOfProduct(SpUtils.getStringOrDefault("AppKitType", default_code), kitList);
        recyclerView.scrollToPosition(position);

        // The listener first gets onLoaded, then the restored position with smooth false, because
        // the list jumps there rather than scrolling.
        DataListener listener = dataListener;
        if (listener != null) {
            listener.onLoaded();
            dataListener.onItemSelected(position, false);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();

        ((CHFirstKitsAdapter) adapter).setItemClickListener(new CHFirstKitsAdapter.OnContentItemClick() {

            @Override
            public void onItemClick(ModelBean model, String productCode) {

                // A click confirms only the kit already in the centre, matched by product code
                // against selectedKitId from setCenterItem.
                if (productCode.equals(selectedKitId)) {
                    SpUtils.putString("AppKitType", selectedKitId);
                    // Stores the clicked model's code under a key equal to the kit id.
                    SpUtils.putString(selectedKitId, model.getCode());
                    SpUtils.putBoolean("IsSupportControl", supportControl);

                    try {
                        // A missing or non-integer GpMode turns into a RuntimeException here,
                        // after the earlier preferences are already written.
                        SpUtils.putInt("Scratch_Type", model.getExtra().getInt("GpMode"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    SpUtils.putString("BackgroundUrl", backgroundUrl);

                    // 转到All page
                    if (kitList.size() > 1)
                        uploadKitChoice(model.getName());
                    else
                        uploadKitChoice(selectedKitName);

                } else {
                    // Any other kit is brought to the centre first; a second click on it then
                    // confirms it.
                    int position = MyApplication.getInstance().indexOfProduct(productCode, kitList);
                    smoothScrollToCenter(position);
                }
            }
        });
    }

    @Override
    public void setCenterItem(View centerView, int centerPosition) {
        super.setCenterItem(centerView, centerPosition);

        // Fields are set in order, so if a key such as BackgroundUrl is missing, supportControl is
        // already updated while backgroundUrl, selectedKitId and selectedKitName keep the previous
        // kit's values.
        ModelBean model = (ModelBean) kitList.get(centerPosition);
        JSONObject obj = model.getExtra();
        try {
            supportControl = obj.getBoolean("IsSupportControl");
            backgroundUrl = obj.getString("BackgroundUrl");
            selectedKitId = model.getCode();
            selectedKitName = model.getName();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        DataListener listener = dataListener;
        if (listener != null)
            listener.onItemSelected(centerPosition, true);
    }

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    //set and upload the kit and age data
    public void uploadKitChoice(String kitName) {
        Intent intent = this.activity.getIntent();
        // Uploads only when no successful upload is recorded and the activity has an intent;
        // otherwise the menu opens at once.
        boolean isUpload = SpUtils.getBooleanOrDefault("Is_Upload_Gender_Age",false);
        if (!isUpload && intent!=null) {
            //call APi to send the data to the cloud
            HashMap<String,String> params = new HashMap<>();
            params.put("accesstoken", CHOkHttpHelper.accessToken);
            // Gender falls back to 1 when the intent has no gender extra.
            params.put("Gender",intent.getIntExtra("gender",1)+"");
            params.put("Age",intent.getStringExtra("age"));
            params.put("KitName",kitName);
            CHOkHttpHelper.getInstance().post(CHOkHttpHelper.userInfoUrl,params, new CHBaseCallback() {
                @Override
                public void onFailure(IOException e) {
                    // A network failure still opens the menu; the flag stays unset, so a later
                    // confirm tries again.
                    openAllMenu();

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject res = new JSONObject(result);
                        // Only a success field of true marks the upload done; false or an
                        // unparsable reply leaves the flag unset.
                        if (res.getBoolean("success")) {
                            SpUtils.putBoolean("Is_Upload_Gender_Age", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    openAllMenu();
                }

            });
        }else {
            openAllMenu();
        }
    }
}
