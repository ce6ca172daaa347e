/*
 * Lists the user-saved modes from the database as cards and rebuilds that list on every onResume.
 * The shared allSelected flag puts all cards into or out of their selectable state:
 * toggleAllSelected flips it, and loadModels copies it onto each rebuilt bean. Deleting a card
 * opens a confirmation dialog. Confirming removes the mode and its shortcuts from the database by
 * name, then drops the entry from the in-memory list and refreshes the adapter.
 */
package com.robot.td.minirobot.ui.fragment.menu;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.utils.BitmapUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MenuFragmentControl extends CHBaseScanRecyclerViewFragment<CHModelAdapter> {
    public ArrayList models = new ArrayList();
    public boolean allSelected = false;

    /**
     * Clears and refills models from all stored modes, so the list matches the database. An icon
     * string, when present, is decoded to a bitmap; otherwise the stored icon value is used. It
     * runs from onResume, so the adapter created in initView must already exist.
     */
    private void loadModels() {
        models.clear();
        List beans = DBUtils3_0.loadAllModes();
        for (int i = 0; i < beans.size(); i++) {
            ModeBean modeBean = (ModeBean) beans.get(i);
            ModelBean modelBean;
            String modelName = modeBean.getName();
            if (modeBean.getIconStr() == null) {
                modelBean = new ModelBean(modeBean.getIcon(), modelName, 3);
            } else {
                modelBean = new ModelBean(BitmapUtils.stringToBitmap(modeBean.getIconStr()), modelName, 3);
            }
            // Each rebuilt bean takes the current selection mode, so reloading does not reset the
            // cards' selectable state.
            modelBean.setSelectable(allSelected);
            models.add(modelBean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        super.initView();
        adapter = new CHModelAdapter(getActivity(), models, R.layout.ch_model_itemview, layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ((CHModelAdapter) adapter).setDeleteListener(new CHModelAdapter.BtnOnClickListener() {
            @Override
            public void onDelete(final int index) {
                // The name is captured when delete is pressed. It serves both as the dialog title
                // suffix and as the key for both database deletes.
                final String modeName = ((ModelBean) models.get(index)).getName();
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(ResUtils.getString(R.string.delete_mode) + modeName)
                        .setNegativeButton(ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(ResUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both deletes are keyed by the mode name rather than by list
                                // position.
                                DBUtils3_0.deleteModeByName(modeName);
                                DBUtils3_0.deleteShortcutsByName(modeName);
                                // index is the position captured when delete was pressed. The
                                // negative button does nothing, so cancelling leaves both the
                                // database and the list unchanged.
                                models.remove(index);
                                adapter.notifyDataSetChanged();
                                Utils.showToast(R.string.delete_success);
                                // nothing left to delete: flip the selection mode back
                                if (models.size() == 0) {
                                    allSelected = !allSelected;
                                }
                            }
                        }).show();

            }
        });
    }

    /**
     * Flips the selection mode for every card and refreshes the adapter. With an empty list it
     * only shows a toast and leaves allSelected unchanged: with no saved modes, pressing the
     * toggle changes nothing.
     */
    public void toggleAllSelected() {
        if (models.size() == 0) {
            Utils.showToast(R.string.Non_Default_Model);

            return;
        }

        allSelected = !allSelected;
        for (int i = 0; i < models.size(); i++) {
            ((ModelBean) models.get(i)).setSelectable(allSelected);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here brings in any database changes made while the fragment was paused.
        loadModels();
    }
}
