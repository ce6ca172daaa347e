/*
 * Shows robot models in groups, in a centered scrolling list or a five-column grid, and starts
 * building, programming, control or video for the selected model. Groups come from the JSON passed
 * to newInstance; in scratch mode, index 0 is a custom group reloaded from the database on each
 * resume. Every action reads the model at modelGroups[currentGroup][currentPosition], so those two
 * indexes are the shared selection state. Before starting the editor or the scratch screen, a
 * custom model's mode and shortcuts are loaded by name into Global. updateBtns then enables, hides
 * and centers the four parent-owned buttons to match the selected model.
 */
package com.robot.td.minirobot.ui.fragment.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.ui.activity.control.ControlActivity;
import com.robot.td.minirobot.ui.activity.control.edit.EditModelActivity;
import com.robot.td.minirobot.ui.activity.control.edit.SelectModeIconActivity;
import com.robot.td.minirobot.ui.view.CHShowOptionBtnDialog;
import com.robot.td.minirobot.ui.view.CHShowTwoOptionDialog;
import com.robot.td.minirobot.utils.BitmapUtils;
import com.robot.td.minirobot.utils.BuildUtils;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.RVItemDecoration;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.widget.player.CHJzvdStdShowShareButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 斜滑菜单，全部模组列表的fragment
 */

public class CHAllModelListFragment extends CHBaseScanRecyclerViewFragment<CHModelAdapter> {

    /**
     * Grid alternative to the base class's scrolling recyclerView; changeBtn and a grid item click
     * toggle which of the two is visible.
     */
    public RecyclerView listRecyclerView;
    /**
     * Grid adapter; switchGroup refills it with replaceData rather than building a new one.
     */
    public CHModelAdapter listAdapter;
    public ImageView changeBtn;
    /**
     * Parent-owned container of the four action buttons; layoutBtns uses its width to center
     * whichever buttons stay enabled.
     */
    public ConstraintLayout chooseLayout;
    public TextView buildBtn;
    public TextView programBtn;
    public TextView controlBtn;
    public TextView shareBtn;
    /**
     * Used to scroll the slider menu back to index 0 after editModel or programWithIcon starts
     * another screen.
     */
    public CHSliderMenuFragment sliderMenuFragment;
    public SimpleDraweeView modeVideoImg;
    /**
     * Kept only on this instance, not in the arguments Bundle; initView reads it once to build the
     * groups.
     */
    public JSONObject jsonData;
    public AllModelListListener allModelListListener;

    /**
     * Raw list whose entries are ArrayList<ModelBean>, one per group, so every read casts; in
     * scratch mode entry 0 is the custom group, whose first item is the create entry.
     */
    public ArrayList modelGroups = new ArrayList<>();
    /**
     * Index into modelGroups; switchGroup sets it last, after comparing the old value against the
     * requested group.
     */
    public int currentGroup = 0;
    /**
     * Index inside the current group, set by setCenterItem and by the option click; the action
     * buttons read it without a bounds check.
     */
    public int currentPosition = 0;

    public CHBaseAdapter.OnItemClickListener optionItemClickListener = new CHBaseAdapter.OnItemClickListener() {
        @Override
        public void OnClick(View v, int position) {
            super.OnClick(v, position);
            currentPosition = position;
            // Stores the clicked position first, so build() and the button handlers later read
            // this same model.
            final ModelBean model = ((ArrayList<ModelBean>)modelGroups.get(currentGroup)).get(currentPosition);
            // Skips the dialog and builds at once only when the model has no tip title and either
            // the app is not in scratch mode or the model is a non-custom one with no summary; a
            // custom model in scratch mode always gets the dialog.
            if(!Global.isScratchType() || (!model.isCustom() && model.getSummary() == null)) {
                if(model.getTipTitle() == null){
                    build();
                    return;
                }
            }
            // Each dialog callback acts on the model captured above, not on whatever is centered
            // when the button is tapped.
            CHShowOptionBtnDialog.show(activity, model, Global.isScratchType(), new CHShowOptionBtnDialog.OptionBtnClickListener() {
                @Override
                public void onControlClick() {
                    // Editable custom models open the editor in editing mode, after their stored
                    // mode and shortcuts are put into Global by name; other models go through
                    // control().
                    if (model.isCustom() && model.isEditable()) {
                        String modeName = model.getName();
                        ModeBean mode = DBUtils3_0.findModeByName(modeName);
                        List modeActionsAndMusics = DBUtils3_0.findShortcutsByName(modeName);
                        Global.setModeBean(mode);
                        Global.setShortcutList(modeActionsAndMusics);
                        Intent intent = new Intent(activity, EditModelActivity.class);
                        intent.putExtra("edit_modeling", true);
                        startActivity(intent);
                    } else {
                        control(model);
                    }
                }

                @Override
                public void onProgramClick() {
                    // Custom models publish their mode and shortcuts to Global before program(),
                    // which for custom models goes straight to startProgram.
                    if (model.isCustom()) {
                        String modeName = model.getName();
                        ModeBean mode = DBUtils3_0.findModeByName(modeName);
                        List modeActionsAndMusics = DBUtils3_0.findShortcutsByName(modeName);
                        Global.setModeBean(mode);
                        Global.setShortcutList(modeActionsAndMusics);
                    }
                    program(model);
                }

                @Override
                public void onBuildClick() {
                    build();
                }

                @Override
                public void onVideoClick() {
                    CHJzvdStdShowShareButton.startFullscreen(getActivity(), model.getTipTitle(), model.getName());
                }
            });
        }
    };

    /**
     * Builds a ModelBean from the broadcast extras, with empty strings and null for fields the
     * broadcast does not carry, and starts a non-3D build.
     */
    public BroadcastReceiver aiVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("AI_Video_Show_Build")){
                ModelBean model = new ModelBean(intent.getStringExtra("AI_Video_Build_Icon_Url"), intent.getStringExtra("AI_Video_Build_Name"),
                        intent.getStringExtra("AI_Video_Build_UpdateTime"), intent.getStringExtra("AI_Video_Build_ID"), "",
                        intent.getStringExtra("AI_Video_Build_Url"), "", "", "", null);
                startBuild(model, false);
            }
        }
    };

    /**
     * 自定义个人模组的分组 - 是否选择删除
     */
    public CHModelAdapter.BtnOnClickListener deleteClickListener = new CHModelAdapter.BtnOnClickListener() {
        @Override
        public void onDelete(final int position) {
            // The name is read before the dialog opens, and the position is captured; both later
            // steps rely on the group not changing while the dialog is showing.
            final String modeName = ((ArrayList<ModelBean>)modelGroups.get(currentGroup)).get(position).getName();
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(ResUtils.getString(R.string.delete_mode) + modeName)
                    .setNegativeButton(ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(ResUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the mode and its shortcuts from the database by name, then
                            // from the in-memory group. The removal has to happen before
                            // switchGroup, because switchGroup copies the group into a new
                            // adapter.
                            DBUtils3_0.deleteModeByName(modeName);
                            DBUtils3_0.deleteShortcutsByName(modeName);
                            ((ArrayList)modelGroups.get(currentGroup)).remove(position);
                            switchGroup(currentGroup);
                            Utils.showToast(R.string.delete_success);
                            // A size of 1 means only the create entry is left, so the flag is
                            // flipped; when delete mode was on, this turns it off.
                            if (((ArrayList<ModelBean>)modelGroups.get(currentGroup)).size() == 1) {
                                isDeleteMode = !isDeleteMode;
                            }
                        }
                    })
                    .show();
        }
    };

    public boolean isDeleteMode = false; // 是否可以选择删除自定义个人模组

    /**
     * Only the width goes into the arguments Bundle, and initView reads it back for the grid
     * adapter, using 0 when there are no arguments.
     */
    public static CHAllModelListFragment newInstance(int width, JSONObject data){
        CHAllModelListFragment inst = new CHAllModelListFragment();
        inst.jsonData = data;
        Bundle bundle = new Bundle();
        bundle.putInt("parentWidth", width);
        inst.setArguments(bundle);
        return inst;
    }

    /**
     * The parent owns these views. They must be set before initEvent and updateBtns run,
     * because both use them without null checks.
     */
    public static CHAllModelListFragment newInstance(int width, JSONObject data, ConstraintLayout chooseLayout,
                                            TextView buildBtn, TextView programBtn, TextView controlBtn,
                                            TextView shareBtn, SimpleDraweeView modeVideoImg, CHSliderMenuFragment fragment){
        // Builds the instance with the two-argument factory, then attaches the parent's views to
        // it.
        CHAllModelListFragment inst = newInstance(width, data);
        inst.chooseLayout = chooseLayout;
        inst.buildBtn = buildBtn;
        inst.programBtn = programBtn;
        inst.controlBtn = controlBtn;
        inst.shareBtn = shareBtn;
        inst.modeVideoImg = modeVideoImg;
        inst.sliderMenuFragment = fragment;
        return inst;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initEvent. Nulling it after unregistering means a repeated
        // onDestroy does not unregister it a second time.
        if (aiVideoReceiver != null) {
            LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(aiVideoReceiver);
            aiVideoReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the custom group from the database every time the fragment resumes, so modes
        // created, edited or deleted on other screens show up here.
        if (Global.isScratchType()) {
            reloadCustomModes();
        }
    }

    /**
     * 简单的初始化
     */
    @Override
    public void initView() {
        super.initView();
        if (Global.isScratchType()) {
            // Empty placeholder for the custom group, so JSON groups start at index 1 in scratch
            // mode; reloadCustomModes fills it.
            modelGroups.add(new ArrayList());
        }
        // A missing key in a form, such as any of the nine strings read below, skips that form.
        // Any other parse error stops parsing. Groups that were already added are kept. The group
        // being built at that point is dropped.
        try {
            if (this.jsonData != null) {
                JSONArray typeArray = jsonData.getJSONArray("Types");
                for (int i = 0; i < typeArray.length(); i++) {
                    JSONObject typeData = typeArray.getJSONObject(i);
                    JSONArray formArray = typeData.getJSONArray("Forms");
                    ArrayList arrayList = new ArrayList();
                    for (int m = 0; m < formArray.length(); m++) {
                        JSONObject formData = formArray.getJSONObject(m);
                        try {
                            ModelBean modal = new ModelBean(formData.getString("IconUrl"),
                                    formData.getString("Name"),
                                    formData.getString("UpdateTime"),
                                    formData.getString("ProductFormId"),
                                    formData.getString("VideoUrl"),
                                    formData.getString("Manual2dUrl"),
                                    formData.getString("ControlUrl"),
                                    formData.getString("ScratchUrl"),
                                    formData.getString("Manual3dForAndroidUrl"), formData);
                            arrayList.add(modal);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A type is added as a group even when every one of its forms failed, so a
                    // group can be empty.
                    modelGroups.add(arrayList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        layoutManager.setItemSpace(CalculateUtils.dpToPx(-16));
        // currentGroup is 0 here, so at least one group must exist: the scratch placeholder
        // provides it, otherwise the JSON must yield at least one type. The adapter gets a copy of
        // the list, so later changes show only after switchGroup.
        adapter = new CHModelAdapter(activity, new ArrayList<>((ArrayList<ModelBean>)modelGroups.get(currentGroup)), R.layout.ch_model_itemview, layoutManager);
        recyclerView.setAdapter(adapter);

        // Same items as the scrolling adapter, in a separate copy.
        listAdapter = new CHModelAdapter(activity, new ArrayList<>((ArrayList<ModelBean>)modelGroups.get(currentGroup)), R.layout.ch_model_itemview, getArguments() != null ? getArguments().getInt("parentWidth") : 0);
        listRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // Left and right item spacing is 1% of the screen's long side, with no vertical spacing.
        listRecyclerView.addItemDecoration(new RVItemDecoration((int) (0.01 * Global.getScreenLongSide()), 0,
                (int) (0.01 * Global.getScreenLongSide()), 0));
        listRecyclerView.setAdapter(listAdapter);
        // The callback fires only after both adapters exist. The listener has to be set before
        // initView runs, or the event is missed.
        if (allModelListListener != null) {
            allModelListListener.onDataLoaded();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Switches to grid mode and hides the button bar; the video image is hidden only while the
        // scratch custom group is shown.
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                listRecyclerView.setVisibility(View.VISIBLE);
                changeBtn.setVisibility(View.GONE);
                chooseLayout.setVisibility(View.GONE);
                if (Global.isScratchType() && currentGroup == 0) {
                    modeVideoImg.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Picking a grid item centers it in the scrolling list and switches back, restoring the
        // bar and, for the scratch custom group, the video image.
        listAdapter.setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View v, int position) {
                super.OnClick(v, position);
                scrollToCenter(position);
                recyclerView.setVisibility(View.VISIBLE);
                listRecyclerView.setVisibility(View.GONE);
                changeBtn.setVisibility(View.VISIBLE);
                chooseLayout.setVisibility(View.VISIBLE);
                if (Global.isScratchType() && currentGroup == 0) {
                    modeVideoImg.setVisibility(View.VISIBLE);
                }
            }
        });
        buildBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build();
            }
        });
        programBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ModelBean model = ((ArrayList<ModelBean>) modelGroups.get(currentGroup)).get(currentPosition);
                // A checkable model has no program of its own: after the microphone permission is
                // granted, the scratch screen opens with no model extras.
                if (model.isCheckable()) {
                    XXPermissions.with(activity)
                            .permission("android.permission.RECORD_AUDIO")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    Utils.showToast(R.string.no_permission);
                                }

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    startActivity(Global.createScratchIntent(getContext()));
                                }
                            });
                    return;
                }
                // Custom models publish their stored mode and shortcuts to Global before
                // program(), the same as the dialog path.
                if (model.isCustom()) {
                    String modeName = model.getName();
                    ModeBean mode = DBUtils3_0.findModeByName(modeName);
                    List modeActionsAndMusics = DBUtils3_0.findShortcutsByName(modeName);
                    Global.setModeBean(mode);
                    Global.setShortcutList(modeActionsAndMusics);
                }
                program(model);
            }
        });
        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ModelBean model = ((ArrayList<ModelBean>) modelGroups.get(currentGroup)).get(currentPosition);
                // A checkable model opens the icon selection screen instead of control.
                if (model.isCheckable()) {
                    Intent intent = new Intent(activity, SelectModeIconActivity.class);
                    startActivity(intent);
                    return;
                }
                // Same edit path as the option dialog's control choice: editable custom models
                // open the editor with the edit_modeling flag.
                if (model.isCustom() && model.isEditable()) {
                    String modeName = model.getName();
                    ModeBean mode = DBUtils3_0.findModeByName(modeName);
                    List modeActionsAndMusics = DBUtils3_0.findShortcutsByName(modeName);
                    Global.setModeBean(mode);
                    Global.setShortcutList(modeActionsAndMusics);
                    Intent intent = new Intent(activity, EditModelActivity.class);
                    intent.putExtra("edit_modeling", true);
                    startActivity(intent);
                    return;
                }
                control(model);
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelBean model = ((ArrayList<ModelBean>) modelGroups.get(currentGroup)).get(currentPosition);
                // Same call as the dialog's video option, using the selected model's tip title and
                // name.
                CHJzvdStdShowShareButton.startFullscreen(getActivity(), model.getTipTitle(), model.getName());
            }
        });

        ((CHModelAdapter)adapter).setDeleteListener(deleteClickListener);

        // Listens only for the AI_Video_Show_Build action; onDestroy undoes this.
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(aiVideoReceiver, new IntentFilter("AI_Video_Show_Build"));
    }

    @Override
    public void initLayout() {
        // Only the two lists and the toggle button come from this layout; the button bar and its
        // buttons are supplied by the parent through newInstance.
        rootView = Utils.inflate(R.layout.ch_fragment_recyclerview_change);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        listRecyclerView = rootView.findViewById(R.id.recyclerViewList);
        changeBtn = rootView.findViewById(R.id.changeBtn);
    }

    @Override
    public void onScrollDragging() {
        super.onScrollDragging();
        // Dims the button bar while the list is being dragged; setCenterItem restores full opacity
        // when an item settles.
        chooseLayout.setAlpha(0.5f);
    }

    @Override
    public void setCenterItem(View v, int position) {
        super.setCenterItem(v, position);
        // When an item settles in the center, it becomes the selection. An empty group yields a
        // null model, which updateBtns treats as disable all.
        currentPosition = position;
        chooseLayout.setAlpha(1);
        final ModelBean model = ((ArrayList) modelGroups.get(currentGroup)).size() > 0 ? ((ArrayList<ModelBean>) modelGroups.get(currentGroup)).get(position) : null;
        updateBtns(model, Global.isScratchType());
    }

    public final void disableBtns(TextView... btns) { // 设置为不可点击 - 透明度为 0.5
        for (TextView btn : btns) {
            // 无论查找的元素是否存在 - 都设置不可点击以及置灰
            btn.setEnabled(false);
            btn.setAlpha(0.5f);
        }
    }

    public void build() {
        // Picks the build mode from which of tip and detail are set. Both set: dialog type 0, left
        // gives non-3D and right gives 3D. Only tip: non-3D. Only detail: 3D. Neither: a coming
        // soon dialog.
        final ModelBean model = ((ArrayList<ModelBean>)modelGroups.get(currentGroup)).get(currentPosition);
        if (model.getTip() != null && model.getDetail() != null) {
            CHShowTwoOptionDialog.show(activity, 0, new CHShowTwoOptionDialog.LeftBtnOrRightBtnClickListener() {
                public void leftBtnOnClick() {
                    startBuild(model, false);
                }

                public void rightBtnOnClick() {
                    startBuild(model, true);
                }
            });
        } else if (model.getTip() != null) {
            startBuild(model, false);
        } else if (model.getDetail() != null) {
            startBuild(model, true);
        } else {
            DialogUtils.showResDialog(activity, R.string.coming_soon);
        }
    }

    public void startBuild(ModelBean finalModel, boolean is3d) {
        // BuildUtils checks whether the model is downloaded and continues from there.
        BuildUtils.checkModelDownloaded(activity, finalModel, is3d);
    }

    public void control(final ModelBean model) {
        // Custom models go straight to control. Non-custom models with a summary get dialog type 2
        // (left controls, right edits); without a summary they go to editModel.
        if(model.isCustom()){
            startControl(model);
        }else{
            if (model.getSummary() != null) {
                CHShowTwoOptionDialog.show(activity, 2, new CHShowTwoOptionDialog.LeftBtnOrRightBtnClickListener() {
                    public void leftBtnOnClick() {
                        startControl(model);
                    }

                    public void rightBtnOnClick() {
                        editModel(model);
                    }
                });
            } else {
                editModel(model);
            }
        }
    }

    public final void startControl(ModelBean model) {
        Intent intent = new Intent(activity, ControlActivity.class);
        intent.putExtra("model_name", model.getName());
        // Only non-custom models pass their summary and category, as DEFAULT_MODEL and
        // Update_Time; custom models are identified by name alone.
        if(!model.isCustom()) {
            intent.putExtra("DEFAULT_MODEL", model.getSummary());
            intent.putExtra("Update_Time", model.getCategory());
        }
        startActivity(intent);
    }

    public final void editModel(ModelBean model) {
        // Global.getModeBean() must not be null here, because the model's icon is copied onto it
        // before the editor starts.
        Global.getModeBean().setIconStr(model.getKey());
        startActivity(new Intent(activity, EditModelActivity.class));
        // Scrolls the slider menu back to its first item once the editor has been started.
        sliderMenuFragment.scrollToCenter(0);
    }

    public final void programWithIcon(final ModelBean model) {
        // After the microphone permission is granted, opens the scratch screen with the model's
        // key as program_icon; when it is denied, a toast is shown and nothing starts.
        XXPermissions.with(activity)
                .permission("android.permission.RECORD_AUDIO")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Utils.showToast(R.string.no_permission);
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Intent intent = Global.createScratchIntent(getContext());
                        intent.putExtra("program_icon", model.getKey());
                        startActivity(intent);
                        sliderMenuFragment.scrollToCenter(0);
                    }
                });
    }

    public void program(final ModelBean model) {
        // Mirrors control() using the remark: custom models call startProgram directly. Non-custom
        // models with a remark get dialog type 1 (left programs, right programs with icon);
        // without a remark they use programWithIcon.
        if (model.isCustom()) {
            startProgram(model);
        } else {
            if (model.getRemark() != null) {
                CHShowTwoOptionDialog.show(activity, 1, new CHShowTwoOptionDialog.LeftBtnOrRightBtnClickListener() {
                    public void leftBtnOnClick() {
                        startProgram(model);
                    }

                    public void rightBtnOnClick() {
                        programWithIcon(model);
                    }
                });
            } else {
                programWithIcon(model);
            }

        }
    }

    public final void startProgram(final ModelBean model) {

        XXPermissions.with(activity)
                .permission("android.permission.RECORD_AUDIO")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Utils.showToast(R.string.no_permission);
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Also requires the microphone permission. Non-custom models add their
                        // remark and category as DEFAULT_PROGRAM and Update_Time.
                        Intent intent = Global.createScratchIntent(getContext());
                        intent.putExtra("program_name", model.getName());
                        if(!model.isCustom()) {
                            intent.putExtra("DEFAULT_PROGRAM", model.getRemark());
                            intent.putExtra("Update_Time", model.getCategory());
                        }
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 切换自定义模型的删除模式
     */
    public void switchDeleteMode() {
        // Always works on group 0, whatever group is shown, and starts at index 1 so the create
        // entry is never selectable.
        final ArrayList<ModelBean> list = (ArrayList<ModelBean>) modelGroups.get(0);
        if (list.size() == 1) { // 除了新增按钮以外，没有其它的 item
            Utils.showToast(R.string.Non_Default_Model);
        } else {
            isDeleteMode = !isDeleteMode;
            for (int i = 1; i < list.size(); i++) {
                list.get(i).setSelectable(isDeleteMode);
            }
            ((CHModelAdapter) adapter).notifyDataSetChanged();
            postCenterUpdate();
        }
    }

    /**
     * 重新加载所有自定义模型组
     */
    public final void reloadCustomModes() {
        // Needs group 0 to exist; only scratch mode creates it, and onResume calls this only in
        // scratch mode.
        ArrayList<ModelBean> list = (ArrayList<ModelBean>) modelGroups.get(0);
        list.clear();
        // The create entry is always rebuilt first, which keeps the rule that index 0 of the
        // custom group is not a stored mode.
        list.add(new ModelBean(R.drawable.new_built, ResUtils.getString(R.string.new_built), true));
        List<ModeBean> modeList = DBUtils3_0.loadAllModes();
        for (int i = 0; i < modeList.size(); i++) {
            ModeBean mode = modeList.get(i);
            String modeName = mode.getName();
            ModelBean model;
            // Icon source: no icon string gives the stored icon value; a string starting with http
            // is treated as a URL; any other string is turned into a bitmap by
            // BitmapUtils.stringToBitmap.
            if (mode.getIconStr() == null) {
                model = new ModelBean(mode.getIcon(), modeName, 3);
            } else {
                if(mode.getIconStr().startsWith("http")){
                    model = new ModelBean(mode.getIconStr(), modeName, 3, null);
                }else {
                    model = new ModelBean(BitmapUtils.stringToBitmap(mode.getIconStr()), modeName, 3);
                }
            }
            // Reloaded items take the current delete-mode state, so a resume does not clear the
            // selection marks.
            model.setSelectable(isDeleteMode);
            list.add(model);
        }
        // The adapters are rebuilt only when the custom group is the one shown; otherwise it shows
        // up the next time switchGroup is called for it.
        if (currentGroup == 0) {
            switchGroup(currentGroup);
        }
    }

    /**
     * 切换分组
     */
    public void switchGroup(int groupId) {
        // Each switch builds a new adapter from a copy of the group, so the delete and item click
        // listeners have to be set again on it.
        adapter = new CHModelAdapter(activity, new ArrayList<>((ArrayList<ModelBean>)modelGroups.get(groupId)), R.layout.ch_model_itemview, layoutManager);
        ((CHModelAdapter) adapter).setDeleteListener(deleteClickListener);
        ((CHModelAdapter) adapter).setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter((CHModelAdapter) adapter);
        listAdapter.replaceData((ArrayList<ModelBean>) modelGroups.get(groupId));
        int modeCount = ((ArrayList<ModelBean>) modelGroups.get(groupId)).size();
        // 在不同的分组下，默认选中某个模组项
        if(Global.isScratchType() && groupId == 0){
            if(currentGroup == groupId){
                scrollToCenter(currentPosition);
            }else {
                scrollToCenter(0);
            }
        }else if(modeCount >= 5){
            scrollToCenter(2);
        }else if(modeCount >= 3){
            scrollToCenter(1);
        }else if(modeCount >= 1){
            scrollToCenter(0);
        }
        // The bar is shown or hidden only in list mode; in grid mode it stays hidden. The custom
        // group hides it when empty.
        if(recyclerView.getVisibility() == View.VISIBLE) {
            if(Global.isScratchType() && groupId == 0) {
                chooseLayout.setVisibility(modeCount == 0 ? View.GONE : View.VISIBLE);
            }else {
                chooseLayout.setVisibility(View.VISIBLE);
            }
        }
        // Set after the check above, which needs the previous group to tell a refresh from a
        // switch.
        currentGroup = groupId;
        // With no items nothing is centered and setCenterItem does not run, so the buttons are
        // disabled here.
        if(modeCount == 0){ // 没有模组项，则禁用所有按钮
            updateBtns(null, Global.isScratchType());
        }
    }

    /**
     * Undoes disableBtns; updateBtns enables all four first, then disables by model.
     */
    public final void enableBtns(TextView... btns) { // 设置为可点击
        for (TextView btn : btns) {
            btn.setEnabled(true);
            btn.setAlpha(1f);
        }
    }

    public void setAllModelListListener(AllModelListListener listener) {
        this.allModelListListener = listener;
    }

    public final void collectEnabledBtn(TextView btn, ArrayList<TextView> list) { // 对于可点击的按钮，才收集起来
        // Disabled buttons become invisible rather than gone; layoutBtns positions only the
        // enabled ones with setX.
        if (btn.isEnabled()) {
            list.add(btn);
            btn.setVisibility(View.VISIBLE);
        }else{
            btn.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateBtns(ModelBean model, boolean isScratch) {
        // Custom models keep only program and control. Outside scratch mode, non-custom models
        // keep build, plus share when they have a tip title. In scratch mode, non-custom models
        // also keep program when they have a remark and control when they have a summary.
        if (model != null) {
            enableBtns(buildBtn, programBtn, controlBtn, shareBtn);
            if (model.isCustom()) {
                disableBtns(buildBtn, shareBtn);
            } else {
                if (!isScratch) {
                    disableBtns(programBtn, controlBtn);
                } else {
                    if(model.getRemark() == null){
                        disableBtns(programBtn);
                    }
                    if (model.getSummary() == null) {
                        disableBtns(controlBtn);
                    }
                }
                if (model.getTipTitle() == null) {
                    disableBtns(shareBtn);
                }
            }
        } else {
            disableBtns(buildBtn, programBtn, controlBtn, shareBtn);
        }
        layoutBtns(model);
    }

    public final void layoutBtns(final ModelBean model) {
        // Posted so that the widths are measured first. Every button is assumed to be as wide as
        // buildBtn, with a 5 dp gap; for example, a 600 px bar, 100 px buttons, a 10 px gap and 3
        // buttons give startX (600-300-20)/2 = 140 and x positions 140, 250 and 360.
        buildBtn.post(new Runnable() {
            @Override
            public void run() {
                float MENU_WIDTH = CalculateUtils.dpToPx(5);
                float BTN_WIDTH = buildBtn.getWidth();
                ArrayList<TextView> list = new ArrayList<>();
                collectEnabledBtn(buildBtn, list);
                collectEnabledBtn(programBtn, list);
                collectEnabledBtn(controlBtn, list);
                collectEnabledBtn(shareBtn, list);
                if (list.size() > 0) {
                    float startX = (chooseLayout.getWidth() - list.size() * BTN_WIDTH - (list.size() - 1) * MENU_WIDTH) / 2.0f;
                    for (int m = 0; m < list.size(); m++) {
                        list.get(m).setX(startX + m * (BTN_WIDTH + MENU_WIDTH));
                    }
                }
            }
        });
    }

    /**
     * initView calls it once both adapters exist, and only if a listener was set before then.
     */
    public interface AllModelListListener {
        void onDataLoaded();
    }
}
