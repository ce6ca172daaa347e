/*
 * Builds a horizontally scanned list of AI entries and, when the centred entry is clicked, asks
 * for the runtime permission that entry needs before opening its screen. initView fills models in
 * a fixed order, and onCenterItemClick switches on that same position, so the two must stay in
 * step. Positions 0 and 1 open the block editor with an AI_TYPE extra and the page URL. Positions
 * 2 and 3 open the standalone voice and face screens with no extras.
 */
package com.robot.td.minirobot.ui.fragment.ai;

import android.content.Intent;
import android.net.Uri;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.ai.CHAIFaceActivity;
import com.robot.td.minirobot.ui.activity.ai.CHAIVoiceActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHAIBlockActivity;
import com.robot.td.minirobot.utils.DownLoadUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CHAIFragment extends CHBaseScanRecyclerViewFragment<CHModelAdapter> {
    /**
     * Raw list of ModelBean entries shown by the adapter; an entry's index here is the position
     * onCenterItemClick receives.
     */
    public ArrayList models;


    public CHAIFragment() {
        // Six is only the starting capacity, not a limit; initView adds four entries.
        models = new ArrayList(6);
    }

    @Override
    public void initView() {
        super.initView();
        models.add(new ModelBean(R.drawable.icon_voice, ResUtils.getString(R.string.AI_Voice)));
        models.add(new ModelBean(R.drawable.icon_face, ResUtils.getString(R.string.AI_Face)));
        // Entries 2 and 3 reuse the voice and face icon and label with a fixed suffix; they map to
        // the standalone screens, not the block editor.
        models.add(new ModelBean(R.drawable.icon_voice, ResUtils.getString(R.string.AI_Voice) + "测试"));
        models.add(new ModelBean(R.drawable.icon_face, ResUtils.getString(R.string.AI_Face) + "测试"));
        // Uses activity, layoutManager and recyclerView, none of which are set in this class, so
        // super.initView() has to run first.
        adapter = new CHModelAdapter(activity, models, R.layout.ch_model_itemview, layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCenterItemClick(int i) {
        super.onCenterItemClick(i);
        // Each case requests only the permission its screen needs and launches from onGranted. A
        // denial shows a message and stays on this screen. An index with no case does nothing.
        // The voice and face editors load the AI page that the main menu unpacks, as Global.createScratchIntent names it.
        final String aiPage = Uri.fromFile(new File(DownLoadUtils.getInternalFile(activity, "scratch_resource"), "scratch_resource/blocks-only-ai.html")).toString();
        switch (i) {
            case 0:
                XXPermissions.with(activity).permission(Permission.RECORD_AUDIO).request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean all) {
                        Utils.showToast(R.string.no_permission);

                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Intent aiIntent = new Intent(activity, CHAIBlockActivity.class);
                        // AI_TYPE and Scratch_Url are the two extras this screen sends to
                        // CHAIBlockActivity; 0 goes with the audio permission here, and 1 goes
                        // with the camera permission below.
                        aiIntent.putExtra("AI_TYPE", 0);
                        aiIntent.putExtra("Scratch_Url", aiPage);
                        startActivity(aiIntent);
                    }
                });

                break;
            case 1:
                XXPermissions.with(activity).permission(Permission.CAMERA).request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean all) {
                        Utils.showToast(R.string.no_permission);
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Intent aiIntent = new Intent(activity, CHAIBlockActivity.class);
                        aiIntent.putExtra("AI_TYPE", 1);
                        aiIntent.putExtra("Scratch_Url", aiPage);
                        startActivity(aiIntent);
                    }
                });
                break;
            case 2:
                XXPermissions.with(activity).permission(Permission.RECORD_AUDIO).request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean all) {
                        Utils.showToast(R.string.no_permission);

                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // This screen and CHAIFaceActivity below are started with no extras, so
                        // they do not receive aiPage.
                        Intent aiIntent = new Intent(activity, CHAIVoiceActivity.class);
                        startActivity(aiIntent);
                    }
                });
                break;
            case 3:
                XXPermissions.with(activity).permission(Permission.CAMERA).request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean all) {
                        Utils.showToast(R.string.no_permission);
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Intent aiIntent = new Intent(activity, CHAIFaceActivity.class);
                        startActivity(aiIntent);
                    }
                });
                break;
        }
    }

}
