/*
 * Shows a masked dialog with four option buttons and fits them to a model. show wires each button
 * to the matching listener method and the background to a plain dismiss. bindOptions then hands
 * over to applyVisibility, which greys out and disables the options the model does not support.
 * Finally layoutButtons, after layout, re-centres the still-enabled buttons across the screen's
 * long side, while disabled buttons keep their layout position and only turn half transparent.
 */
package com.robot.td.minirobot.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;

import java.util.ArrayList;
import java.util.List;

public class CHShowOptionBtnDialog {

    /*
    * 依次为：构建、编程、控制、视频
    * */

    public static void show(Activity activity, ModelBean mModelBean, boolean isEdu, OptionBtnClickListener clickListener) {
        // A tap on the background dismisses without any listener call, and clickListener may be
        // null, in which case the four buttons only dismiss.
        DialogUtils.showMaskDialog(activity, new DialogUtils.CallBack() {
            @Override
            public void onDialogReady(Dialog dialog, ViewGroup rootView) {
                View view = LayoutInflater.from(activity).inflate(R.layout.ch_dialog_option, rootView);
                View bgConstraintLayout = view.findViewById(R.id.bgConstraintLayout);
                bgConstraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ConstraintLayout buildBtnLayout = (ConstraintLayout) view.findViewById(R.id.buildBtn);
                buildBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null){
                            clickListener.onBuildClick();
                        }
                        dialog.dismiss();
                    }
                });

                ConstraintLayout programBtnLayout = (ConstraintLayout) view.findViewById(R.id.programBtn);
                programBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null){
                            clickListener.onProgramClick();
                        }
                        dialog.dismiss();
                    }
                });
                ConstraintLayout controlBtnLayout = (ConstraintLayout) view.findViewById(R.id.controlBtn);
                controlBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null){
                            clickListener.onControlClick();
                        }
                        dialog.dismiss();
                    }
                });

                ConstraintLayout videoBtnLayout = view.findViewById(R.id.videoBtn);
                videoBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null){
                            clickListener.onVideoClick();
                        }
                        dialog.dismiss();
                    }
                });

                // Runs after all listeners are set; the centring step it schedules runs later,
                // through a posted task, once the buttons have been laid out.
                bindOptions(mModelBean,isEdu,buildBtnLayout,programBtnLayout,controlBtnLayout,videoBtnLayout);

                dialog.show();
            }
        });

    }

    /**
     * Only forwards to applyVisibility with the same arguments.
     */
    public static void bindOptions(ModelBean mModelBean, boolean isEdu, ConstraintLayout buildBtnLayout, ConstraintLayout programBtnLayout, ConstraintLayout controlBtnLayout, ConstraintLayout videoBtnLayout){
        applyVisibility(mModelBean,isEdu,buildBtnLayout,programBtnLayout,controlBtnLayout,videoBtnLayout);
    }


    /**
     * Decides which buttons stay enabled. With no model or an empty extra, build and video are
     * disabled and program and control are kept. With an extra, non-edu disables program and
     * control, edu does so only when the summary is null, and a null tip title disables video.
     * Example: a non-edu model with an extra and a tip title keeps only build and video.
     */
    public static void applyVisibility(ModelBean mModelBean, boolean isEdu,
                                 ConstraintLayout buildBtnLayout, ConstraintLayout programBtnLayout,
                                 ConstraintLayout controlBtnLayout, ConstraintLayout videoBtnLayout){
        if(mModelBean!=null && !mModelBean.isExtraNull()){
            if(isEdu){
                if(mModelBean.getSummary()==null){
                    disableLayouts(programBtnLayout, controlBtnLayout);
                }
            }else{
                disableLayouts(programBtnLayout, controlBtnLayout);
            }
            if(mModelBean.getTipTitle()==null){// 无视频
                disableLayouts(videoBtnLayout);
            }
        }else{// 无extra，隐藏【构建】、【视频】
            disableLayouts(buildBtnLayout,videoBtnLayout);
        }

        layoutButtons(isEdu,buildBtnLayout,programBtnLayout,controlBtnLayout,videoBtnLayout);
    }

    /**
     * Disabled buttons stay in place at half opacity; layoutButtons later reads isEnabled to tell
     * them apart, so the enabled flag records which options are available.
     */
    public static void disableLayouts(ConstraintLayout... layouts){
        for(ConstraintLayout layout: layouts){
            layout.setEnabled(false);
            layout.setAlpha(0.5f);
        }
    }

    public static void layoutButtons(boolean isEdu,
                                ConstraintLayout buildBtnLayout, ConstraintLayout programBtnLayout,
                                ConstraintLayout controlBtnLayout, ConstraintLayout videoBtnLayout){
        // Posted because the widths and positions read below are zero until the buttons have been
        // laid out.
        buildBtnLayout.post(new Runnable() {
            @Override
            public void run() {
                float btnWidth = buildBtnLayout.getWidth();
                // The gap is measured from the layout positions of build and program before any
                // setX moves them, so it relies on program sitting to the right of build in the
                // layout.
                float btnSpace = programBtnLayout.getX() - buildBtnLayout.getX() - btnWidth;
                List<View> buttonList = new ArrayList<>();
                if(buildBtnLayout.isEnabled()){
                    buildBtnLayout.setVisibility(View.VISIBLE);
                    buttonList.add(buildBtnLayout);
                }
                if(programBtnLayout.isEnabled()){
                    programBtnLayout.setVisibility(View.VISIBLE);
                    buttonList.add(programBtnLayout);
                }
                if(controlBtnLayout.isEnabled()){
                    controlBtnLayout.setVisibility(View.VISIBLE);
                    buttonList.add(controlBtnLayout);
                }
                if(videoBtnLayout.isEnabled()){
                    videoBtnLayout.setVisibility(View.VISIBLE);
                    buttonList.add(videoBtnLayout);
                }
                // With no enabled button nothing is moved.
                if(buttonList.size()>0){
                    // center the enabled buttons horizontally, keeping the original spacing
                    float firstX = (Global.getRealLongSide()-btnWidth*buttonList.size()-btnSpace*(buttonList.size()-1))/2f;
                    // Example: a long side of 1920, a button width of 200 and a gap of 40 with two
                    // enabled buttons give firstX = (1920 − 400 − 40) / 2 = 740, so the buttons
                    // land at 740 and 980.
                    for(int i=0; i<buttonList.size();i++){
                        View view = buttonList.get(i);
                        float x = firstX + (btnWidth + btnSpace) * i;
                        view.setX(x);
                    }
                }

            }
        });
    }



    public interface OptionBtnClickListener{
        void onBuildClick();
        void onProgramClick();
        void onControlClick();
        void onVideoClick();
    }
}
