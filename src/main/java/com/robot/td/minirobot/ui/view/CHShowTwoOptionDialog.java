/*
 * Shows a masked dialog with two image buttons and their labels, styled by dialogType: 1 for the
 * program choice, 2 for the control choice, and any other value for the plane or solid choice.
 * Each button calls its listener method and then dismisses, while tapping the background dismisses
 * with no callback. For type 1 the button images also depend on the app type and on
 * Global.isScratchHorizontal.
 */
package com.robot.td.minirobot.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;

public class CHShowTwoOptionDialog {

    /**
     * clickListener must be non-null, because both button handlers call it without checking.
     */
    public static void show(Context context, int dialogType, LeftBtnOrRightBtnClickListener clickListener){
        DialogUtils.showMaskDialog(context, new DialogUtils.CallBack() {
            @Override
            public void onDialogReady(Dialog dialog, ViewGroup rootView) {
                View view = LayoutInflater.from(context).inflate(R.layout.ch_dialog_two_option,rootView);
                view.findViewById(R.id.bgConstraintLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ImageView leftBtn = view.findViewById(R.id.leftBtn);
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Left and right keep the same roles across types: left is labelled
                        // official or plane, right is labelled create or solid.
                        clickListener.leftBtnOnClick();
                        dialog.dismiss();
                    }
                });

                ImageView rightBtn = view.findViewById(R.id.rightBtn);

                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.rightBtnOnClick();
                        dialog.dismiss();
                    }
                });

                switch (dialogType){
                    case 1: // 编程按钮
                        // App types 4 and 9 share the _edu images; every other app type picks the
                        // _jr images when isScratchHorizontal is true and the plain ones
                        // otherwise.
                        if(Global.getAppType() == 4||Global.getAppType()==9) {
                            leftBtn.setBackgroundResource(R.drawable.official_edu);
                            rightBtn.setBackgroundResource(R.drawable.create_edu);
                        }else{
                            leftBtn.setBackgroundResource(Global.isScratchHorizontal()?R.drawable.program_official_jr:R.drawable.program_official);
                            rightBtn.setBackgroundResource(Global.isScratchHorizontal()?R.drawable.program_create_jr:R.drawable.program_create);
                        }
                        ((TextView)view.findViewById(R.id.leftBtnName)).setText(R.string.menuBottom_official);
                        ((TextView)view.findViewById(R.id.rightBtnName)).setText(R.string.menuBottom_create);
                        break;
                    // Type 2 uses fixed control images and the same official and create labels as
                    // type 1.
                    case 2:
                        leftBtn.setBackgroundResource(R.drawable.control_official);
                        rightBtn.setBackgroundResource(R.drawable.control_create);
                        ((TextView)view.findViewById(R.id.leftBtnName)).setText(R.string.menuBottom_official);
                        ((TextView)view.findViewById(R.id.rightBtnName)).setText(R.string.menuBottom_create);
                        break;
                    // Any other value, including 0 and negatives, falls through to the plane and
                    // solid images and labels.
                    default:
                        leftBtn.setBackgroundResource(R.drawable.plane_edu);
                        rightBtn.setBackgroundResource(R.drawable.solid_edu);
                        ((TextView)view.findViewById(R.id.leftBtnName)).setText(R.string.Plane);
                        ((TextView)view.findViewById(R.id.rightBtnName)).setText(R.string.Solid);
                        break;
                }

                // The dialog is shown only after the images and labels are set.
                dialog.show();
            }
        });

    }

    public interface LeftBtnOrRightBtnClickListener{
        void leftBtnOnClick();
        void rightBtnOnClick();
    }

}
