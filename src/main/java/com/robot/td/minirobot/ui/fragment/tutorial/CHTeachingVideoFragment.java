/*
 * Loads the teaching videos for one tariff and shows them in the inherited recycler view, marking
 * each one as playable or locked. onResume starts loadTeachingVideos. That method posts the access
 * token, a fixed corp value and the intent's "TariffId" extra to the tariff video URL. When no
 * account value is stored, price alone decides the lock. Otherwise applyArray makes a second
 * request for the account's entries and also unlocks items the account holds. Both paths replace
 * the adapter's data and then call postCenterUpdate.
 */
package com.robot.td.minirobot.ui.fragment.tutorial;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CHTeachingVideoFragment extends CHBaseScanRecyclerViewFragment<CHModelAdapter> {

    /**
     * Starting list handed to the adapter in initView; later loads go through adapter.replaceData
     * instead of this field.
     */
    public ArrayList videoItems = new ArrayList();

    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView and uses the activity, recyclerView and layoutManager fields
        // from the base class.
        adapter = new CHModelAdapter(activity, videoItems, R.layout.ch_model_itemview, layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ((CHModelAdapter) adapter).setDeleteListener(new CHModelAdapter.BtnOnClickListener() {
            @Override
            public void onDelete(int position) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches the list again and replaces what is shown, so returning to this
        // screen refreshes the lock states.
        loadTeachingVideos();
    }

    private void loadTeachingVideos() {
        // Without an intent there is no TariffId to send, so nothing is requested and the current
        // list stays as it is.
        if(activity.getIntent() == null) {
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("accesstoken", CHOkHttpHelper.accessToken);
        params.put("pk_corp", "democorp");
        // getStringExtra returns null when the extra is absent, and that null goes into params
        // unchanged.
        String tariffId = activity.getIntent().getStringExtra("TariffId");
        params.put("tariffid", tariffId);

        CHOkHttpHelper.getInstance().request(CHOkHttpHelper.TARIFF_VIDEO_URL, params, new CHBaseCallback() {

            @Override
            public void onFailure(IOException e) {
                // A network failure leaves the list as it was and only calls showFailure.
                showFailure(null);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    LogUtils.info("------" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // When success is false nothing else happens and the list is not touched.
                    boolean bRet = jsonObject.getBoolean("success");
                    if(bRet){

                        // The entity is read with getString and parsed again, which works whether
                        // the field holds the array itself or its JSON text, since getString turns
                        // a nested array into its text.
                        JSONArray entity = new JSONArray(jsonObject.getString("entity"));

                        // With no account value stored, the lock comes from price only.
                        if(!Global.hasDataInfoValue()) {
                            ArrayList videos = new ArrayList();
                            for (int i = 0; i < entity.length(); i++) {
                                JSONObject tarObject = entity.getJSONObject(i);
                                // Type 24 marks a playable item and 25 a locked one, and
                                // CHVideoFragment.bindModel shows the lock icon for any type but
                                // 24. For example, nprice0 0 gives 24 and nprice0 15 gives 25.
                                boolean bFree = tarObject.getInt("nprice0") == 0;
                                videos.add(new ModelBean(tarObject.getString("UrlPic"), tarObject.getString("InvName"), bFree ? 24 : 25, tarObject));
                            }
                            adapter.replaceData(videos);
                            postCenterUpdate();
                        } else {

                            // With an account, nothing from this first response is shown on its
                            // own; the items wait for the account's entries.
                            applyArray(entity);
                        }
                    }
                } catch (Exception e) {
                    // A missing key or bad JSON lands here and is only printed; because
                    // replaceData comes after the loop, a failure part way through leaves the old
                    // list on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Second request: fetches the entries for the account in Global.getDataInfoValue and merges
     * them with the tariff items from the first response, which arrive in tariffs.
     */
    private void applyArray(JSONArray tariffs) {
        HashMap<String,String> params = new HashMap<>();
        params.put("accesstoken", CHOkHttpHelper.accessToken);
        params.put("AccountId", Global.getDataInfoValue());

        CHOkHttpHelper.getInstance().request(CHOkHttpHelper.ACCOUNT_TARIFF_URL, params, new CHBaseCallback() {

            @Override
            public void onFailure(IOException e) {
                showFailure(null);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    LogUtils.info("------" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    boolean bRet = jsonObject.getBoolean("success");
                    if(bRet){

                        // tarriffs holds the account's entries, not the tariff items in tariffs;
                        // the two names differ by one letter.
                        JSONArray tarriffs = new JSONArray(jsonObject.getString("entity"));
                        ArrayList videos = new ArrayList();
                        // Each tariff item scans every account entry, so the work grows with the
                        // product of the two lengths.
                        for(int i = 0; i < tariffs.length(); i++) {

                            JSONObject tarObject = tariffs.getJSONObject(i);

                            // unlocked when free or when the account has an available entry with the same code
                            boolean bFree = tarObject.getInt("nprice0") == 0;
                            // Example: a tariff item with InvCode "A01 " and nprice0 10 is
                            // unlocked by an account entry with InvCode "A01" and IsAvailable
                            // true, because both codes are trimmed. The same entry with
                            // IsAvailable false leaves it locked.
                            for (int j = 0; j < tarriffs.length(); j++) {
                                JSONObject tar = tarriffs.getJSONObject(j);
                                if (tarObject.getString("InvCode").trim().equals(tar.getString("InvCode").trim()) &&
                                        tar.getBoolean("IsAvailable")) {
                                    bFree = true;
                                    break;
                                }
                            }

                            videos.add(new ModelBean(tarObject.getString("UrlPic"), tarObject.getString("InvName"), bFree ? 24 : 25, tarObject));
                        }
                        adapter.replaceData(videos);
                        postCenterUpdate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
