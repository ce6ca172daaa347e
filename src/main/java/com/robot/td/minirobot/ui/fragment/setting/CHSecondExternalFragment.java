/*
 * Shows a list of kit models in a two-column grid. When one is tapped, it saves the choice to
 * preferences and moves to CHAllMenuActivity. Before moving on, it posts gender, age and kit name
 * to the server, read from the hosting activity's intent, until one post succeeds; a failed or
 * rejected post does not stop the move. The kit fields are read at click time, so they must be set
 * before the user taps.
 */
package com.robot.td.minirobot.ui.fragment.setting;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.model.adapter.CHSecondKitsAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.RVItemDecoration;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CHSecondExternalFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public CHSecondKitsAdapter adapter;
    public String kitKey = "";
    public boolean isSupportControl = false;
    public String backgroundUrl = "";
    public String defaultKitName = "";
    public ArrayList<ModelBean> kitModels = new ArrayList<>();

    /**
     * CLEAR_TASK together with NEW_TASK removes the current task's activities, so the menu becomes
     * the new root.
     */
    private void openAllMenu() {
        Intent intent = new Intent(activity, CHAllMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // parentWidth falls back to 0 when getArguments() returns null.
        adapter = new CHSecondKitsAdapter(getActivity(), kitModels,R.layout.ch_showmodel_itemview,getArguments() != null ? getArguments().getInt("parentWidth") : 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Spacing is 1% of the real long side, for example 20 px for 2000 px, passed as the last
        // two decoration arguments.
        recyclerView.addItemDecoration(new RVItemDecoration(0,0,(int) (Global.getRealLongSide() * 0.01),(int) (Global.getRealLongSide() * 0.01)));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        adapter.setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View view, int position) {
                super.OnClick(view, position);
                SpUtils.putString("AppKitType", kitKey);
                SpUtils.putString(kitKey, kitModels.get(position).getCode());
                SpUtils.putBoolean("IsSupportControl", isSupportControl);
                try {
                    // GpMode is saved as Scratch_Type, which CHParameterFragment reads; a model
                    // whose extra lacks GpMode throws here, after the earlier preferences are
                    // already written.
                    SpUtils.putInt("Scratch_Type", kitModels.get(position).getExtra().getInt("GpMode"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                SpUtils.putString("BackgroundUrl", backgroundUrl);
                // With several models the tapped model's name is sent; with only one,
                // defaultKitName is sent.
                if (kitModels.size() > 1) {
                    uploadKitInfo(kitModels.get(position).getName());
                } else {
                    uploadKitInfo(defaultKitName);
                }
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Inflates the layout and takes the RecyclerView by id, which initView then sets up.
        rootView = Utils.inflate(R.layout.fragment_recyclerview);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public void uploadKitInfo(String kit) {
        Intent intent = activity.getIntent();
        // Posts only until an upload has succeeded and only when the activity has an intent;
        // gender defaults to 1, and age is null when the extra is absent.
        if (!SpUtils.getBooleanOrDefault("Is_Upload_Gender_Age", false) && intent != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("accesstoken", CHOkHttpHelper.accessToken);
             params.put("Gender", intent.getIntExtra("gender", 1) + "");
            params.put("Age", intent.getStringExtra("age"));
            params.put("KitName", kit);
            CHOkHttpHelper.getInstance().post(CHOkHttpHelper.uploadUserInfoUrl, params, new CHBaseCallback() {
                @Override
                public void onFailure(IOException e) {
                    // A network failure still opens the menu.
                    openAllMenu();
                }

                @Override
                public void onSuccess(String jsonData) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // The flag is set only when success is true; a missing key or bad JSON is
                        // logged, and the upload is tried again on the next selection.
                        if (jsonObject.getBoolean("success")) {
                            SpUtils.putBoolean("Is_Upload_Gender_Age", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    openAllMenu();
                }
            });
        } else {
            openAllMenu();
        }
    }
}
