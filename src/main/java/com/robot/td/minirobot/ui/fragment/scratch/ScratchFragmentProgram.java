/*
 * Lists saved programs from programList with delete and select-all on the base scanning recycler
 * view. A delete goes through a confirmation dialog that removes the entry and refreshes the
 * adapter. toggleSelectAll flips allSelected and applies it to every entry. programList is emptied
 * on each resume, so each visit starts from an empty list.
 */
package com.robot.td.minirobot.ui.fragment.scratch;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.ArrayList;

public class ScratchFragmentProgram extends CHBaseScanRecyclerViewFragment<CHModelAdapter> {
    /**
     * Last select-all state; flipped by toggleSelectAll and also when a delete empties the list.
     */
    public boolean allSelected;
    public ArrayList programList = new ArrayList();
    public CHModelAdapter.BtnOnClickListener deleteListener = new CHModelAdapter.BtnOnClickListener() {
        @Override
        public void onDelete(final int position) {
            //show a confirm dialog
            final String modelName = ((ModelBean) programList.get(position)).getName();
            // Not cancelable, so only Cancel or Confirm closes the dialog.
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(ResUtils.getString(R.string.delete_mode)+ modelName)
                    .setNegativeButton(ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(ResUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
                            // Removes by the position captured when the dialog opened, before the
                            // adapter refresh.
                            programList.remove(position);
                            adapter.notifyDataSetChanged();

                            // After the toast, a delete that leaves the list empty flips
                            // allSelected; for example, a list that was all selected and is then
                            // fully deleted ends with allSelected false.
                            Utils.showToast(R.string.delete_success);

                            // 删除所有记录后，应该重置
                            if (programList.size() == 0)
                                allSelected = !allSelected;

                        }
                    })
                    .show();
        }
    };

    @Override
    public void initView() {
        super.initView();

        //实例化适配器
        adapter = new CHModelAdapter(getActivity(), programList, R.layout.ch_model_itemview, layoutManager);
        //设置适配器
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ((CHModelAdapter) adapter).setDeleteListener(deleteListener);
    }

    public void toggleSelectAll() {
        int length = programList.size();
        // With no programs, a toast is shown and allSelected stays as it was.
        if (length == 0) {
            Utils.showToast(R.string.Non_Default_Model);
            return;
        }
        allSelected = !allSelected;
        for (int i = 0; i < length; i++) {
            ((ModelBean) programList.get(i)).setSelectable(allSelected);
        }
        // One full refresh after the loop redraws the new selectable state of every entry.
        adapter.notifyDataSetChanged();
    }

    private void clearPrograms() {
        programList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        clearPrograms();
    }
}
