/*
 * Hosts ScratchFragmentProgram with two toolbar actions. initView creates and shows the fragment
 * and makes both buttons visible. initEvent makes editView toggle select-all in that fragment and
 * addView open the Scratch editor intent from Global. The editView listener relies on
 * programFragment having been assigned in initView.
 */
package com.robot.td.minirobot.ui.activity.scratch;

import android.Manifest;
import android.view.View;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGFrameLayoutActivity;
import com.robot.td.minirobot.ui.fragment.scratch.ScratchFragmentProgram;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.List;

public class CHBlocklyProgramActivity extends CHBGFrameLayoutActivity {

    public ScratchFragmentProgram programFragment;

    @Override
    public void initEvent() {
        super.initEvent();

        editView.setOnClickListener(v -> {
            programFragment.toggleSelectAll();
        });

        // RECORD_AUDIO must be granted before the editor opens; a denial only shows a toast.
        addView.setOnClickListener(view -> XXPermissions.with(CHBlocklyProgramActivity.this)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean quick) {
                        Utils.showToast(R.string.no_permission);
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        startActivity(Global.createScratchIntent(CHBlocklyProgramActivity.this));
                    }
                }));
    }

    @Override
    public void initView() {
        super.initView();

        programFragment = new ScratchFragmentProgram();
        showMenuFragment(programFragment);

        titleView.setText(ResUtils.getString(R.string.scratch_program));

        editView.setVisibility(View.VISIBLE);
        addView.setVisibility(View.VISIBLE);
    }
}
