/*
 * Shows four practice levels in a four-column grid and opens the scratch screen for a chosen level
 * once audio recording is permitted. loadPractices rebuilds practiceList from string resources and
 * stored checkpoint flags. initView runs it before the adapter is created. onResume runs it again
 * and refreshes the adapter, so levels unlocked while away appear. Clicking a locked level only
 * shows a toast.
 */
package com.robot.td.minirobot.ui.fragment.scratch;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseFragment;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.model.adapter.CHPracticeAdapter;
import com.robot.td.minirobot.model.bean.PracticeBean;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.RVItemDecoration;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScratchFragmentPractice extends BaseFragment {

    public RecyclerView recyclerView;
    public CHPracticeAdapter practiceAdapter;
    //数据
    public ArrayList practiceList=new ArrayList();

    @Override
    public void initLayout() {
        super.initLayout();
        rootView = Utils.inflate(R.layout.fragment_recyclerview);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    private void loadPractices() {
        practiceList.clear();
        // Entry 0 is a placeholder so that strs[i] lines up with level number i for i from 1 to 4.
        int[] strs = new int[] {0, R.string.program_1, R.string.program_2,R.string.program_3,R.string.program_4};
        //获取数据
        for (int i = 1; i < 5; i++) {
            // Level 1 is never locked. Any higher level i is locked unless practice_checkpoint_i
            // reads true; for example, level 3 opens once practice_checkpoint_3 is true.
            boolean lock = i == 1  ? false : !SpUtils.getBoolean("practice_checkpoint_" + i);
            PracticeBean practiceBean = new PracticeBean(i + "", ResUtils.getString(strs[i]), lock);
            practiceList.add(practiceBean);
        }
    }

    @Override
    public void initView() {
        super.initView();

        loadPractices();

        //实例化容器
        practiceAdapter = new CHPracticeAdapter(getActivity(), practiceList, R.layout.practice_item_view);

        //设置适配器
        recyclerView.setAdapter(practiceAdapter);
        //设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        //添加间隔线
        recyclerView.addItemDecoration(new RVItemDecoration());
    }


    @Override
    public void initEvent() {
        super.initEvent();
        practiceAdapter.setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View view, int position) {
                if (((PracticeBean) practiceList.get(position)).isLocked())
                    Utils.showToast(R.string.model_not_unlock);
                else {
                    // The scratch screen opens only after RECORD_AUDIO is granted; a denial just
                    // shows a toast.
                    XXPermissions.with(activity).permission(Manifest.permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    Utils.showToast(R.string.no_permission);
                                }

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    Intent intent = Global.createScratchIntent(getContext());
                                    // Passes the 0-based adapter position, so the level whose id
                                    // is "1" is sent as 0.
                                    intent.putExtra("hint_program", position);
                                    activity.startActivity(intent);
                                }
                            });
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Relies on initView having already set practiceAdapter, then reloads lock states and
        // redraws every item.
        loadPractices();
        practiceAdapter.notifyDataSetChanged();
    }
}
