/*
 * Builds a list of selectable model icons from the JSON extra of the product specification
 * matching the saved kit type, and reacts when the centred item is tapped. loadModels walks each
 * entry of "Types" and its "Forms" and keeps only forms that have a ControlUrl. In mode 0 the
 * tapped key is stored on the global model bean and the edit screen opens; in mode 1 the key is
 * handed back through the launching intent. The host activity is finished after every tap,
 * whatever the mode.
 */
package com.robot.td.minirobot.ui.fragment.control.icon;

import android.content.Intent;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.control.edit.EditModelActivity;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.SpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CHModelIconSelectFragment extends CHBaseScanRecyclerViewFragment<CHModelAdapter> {
    public ArrayList models = new ArrayList();
    public int mode;

    @Override
    public void initView() {
        super.initView();
        // The adapter is built before loadModels runs, because loadModels fills it through
        // adapter.replaceData.
        adapter = new CHModelAdapter(activity, models, R.layout.ch_model_itemview,layoutManager);
        recyclerView.setAdapter(adapter);
        // 加载模型列表
        loadModels();
    }

    @Override
    public void initEvent() {
        super.initEvent();

    }

    @Override
    public void onCenterItemClick(int position) {
        super.onCenterItemClick(position);
        switch (mode){
            case 0:
                // 保存选中的模型图片
                Global.getModeBean().setIconStr(((ModelBean) models.get(position)).getKey());
                // 跳转到编辑模型
                startActivity(new Intent(activity,EditModelActivity.class));
                break;

            case 1:
                // 返回选中的模型图片
                activity.getIntent().putExtra("program_icon",((ModelBean) models.get(position)).getKey());
                // Result code 0 is returned with the activity's own launching intent, now carrying
                // the key under "program_icon".
                activity.setResult(0,activity.getIntent());
                break;
        }
        // Reached for any mode value, so an unrecognised mode just closes the screen without a
        // selection.
        activity.finish();
    }

    /**
     * 加载模型列表
     */
    public final void loadModels() {
        MyApplication instance = MyApplication.getInstance();
        String appKitType = SpUtils.getStringOrDefault("AppKitType", "");
        // The position of the saved AppKitType in productBranches picks the matching specification
        // list from specificationLists.
        ArrayList arrayList = (ArrayList) instance.specificationLists.get(instance.indexOfProduct(appKitType, instance.productBranches));

        ModelBean modelBean;
        // With several specifications, the one named by the value saved under the kit-type key is
        // used; otherwise the single entry is taken, so the list must not be empty.
        if (arrayList.size()>1){
            modelBean = (ModelBean) arrayList.get(instance.indexOfProduct(SpUtils.getStringOrDefault(appKitType,""), arrayList));
        }else {
            modelBean = (ModelBean) arrayList.get(0);
        }
        // Other malformed JSON aborts the whole list: the exception is printed and the adapter keeps
        // its previous data.
        try {
            JSONObject extra = modelBean.getExtra();
            JSONArray types = extra.getJSONArray("Types");
            ArrayList<ModelBean> forms = new ArrayList<>();
            for (int i = 0; i < types.length(); i++) {
                JSONObject itemThemeCode = types.getJSONObject(i);

                JSONArray wheelForm = itemThemeCode.getJSONArray("Forms");
                for (int j = 0; j < wheelForm.length(); j++) {
                    JSONObject wheelFormMode = wheelForm.getJSONObject(j);
                    // Only forms with a non-null, non-empty ControlUrl become selectable icons. A
                    // form missing IconUrl or Name is skipped.
                    if (!wheelFormMode.isNull("ControlUrl")&& wheelFormMode.getString("ControlUrl").length()>0){
                        try {
                            // Each bean takes IconUrl, Name, the constant 2 and the whole form
                            // object.
                            forms.add(new ModelBean(wheelFormMode.getString("IconUrl"), wheelFormMode.getString("Name"), 2,wheelFormMode));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Only reached when the full Types/Forms walk succeeded.
            adapter.replaceData(forms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
