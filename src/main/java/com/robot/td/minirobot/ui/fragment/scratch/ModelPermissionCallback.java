/*
 * Handles the permission result for one entry of CHBlocklyListOfficialFragment.modelList. A denial
 * shows a no-permission toast. A grant opens the scratch screen with that entry's name in the
 * program_name extra. The fragment and position fields must be set before the request, because
 * onGranted reads modelList.get(position) and casts it to ModelBean.
 */
package com.robot.td.minirobot.ui.fragment.scratch;

import android.content.Intent;

import com.hjq.permissions.OnPermissionCallback;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.Utils;

import java.util.List;

class ModelPermissionCallback implements OnPermissionCallback {
    CHBlocklyListOfficialFragment fragment;
    int position;

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        Utils.showToast(R.string.no_permission);
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        String modelName = ((ModelBean) fragment.modelList.get(position)).getName();
        Intent intent = Global.createScratchIntent(fragment.getContext());
        intent.putExtra("program_name", modelName);
        fragment.activity.startActivity(intent);
    }
}
