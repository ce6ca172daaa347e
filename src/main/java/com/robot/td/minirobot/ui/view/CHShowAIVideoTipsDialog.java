/*
 * Shows a masked answer-feedback dialog with a message, a face image and two image buttons, chosen
 * by an integer type. DialogUtils.showMaskDialog hands over a dialog and a root view, and the
 * layout is inflated into that root. Both buttons are then wired to the listener, the type switch
 * sets texts, colours and images, and only after that is the dialog shown. Either button reports
 * to the listener, when one is given, before dismissing.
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
import com.robot.td.minirobot.utils.ResUtils;

public class CHShowAIVideoTipsDialog {

    /**
     * Type 1 is a correct-answer prompt, 2 a wrong-answer prompt, 0 an exit prompt, and any other
     * value a generic tip with a single button. clickListener may be null, in which case the
     * buttons only dismiss.
     */
    public static void show(Context context, int type, LeftBtnOrRightBtnClickListener clickListener){
        DialogUtils.showMaskDialog(context, new DialogUtils.CallBack() {
            @Override
            public void onDialogReady(Dialog dialog, ViewGroup rootView) {
                View view = LayoutInflater.from(context).inflate(R.layout.ch_dialog_aivideo_tips,rootView);
                ImageView leftBtn = view.findViewById(R.id.leftBtn);
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before dismiss is called, so it runs while the dialog
                        // is still open.
                        if(clickListener!=null){
                            clickListener.leftBtnOnClick();
                        }
                        dialog.dismiss();
                    }
                });
                ImageView rightBtn = view.findViewById(R.id.rightBtn);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null){
                            clickListener.rightBtnOnClick();
                        }
                        dialog.dismiss();
                    }
                });

                TextView tipMsg = view.findViewById(R.id.tipMsg);
                ImageView tipsFace = view.findViewById(R.id.tipsFace);


                switch (type){
                    case 1: // 正确提示弹框
                        tipMsg.setText("恭喜你，答对了！");
                        tipMsg.setTextColor(ResUtils.getColor(R.color.theme_color_5));
                        tipsFace.setImageResource(R.drawable.icon_aivideo_tips_face_correct);
                        leftBtn.setImageResource(R.drawable.icon_aivideo_tips_continue);
                        rightBtn.setImageResource(R.drawable.icon_aivideo_tips_answer);
                        break;
                    case 2: // 错误提示弹框
                        // The wrong-answer case sets no text colour, so the message keeps the
                        // colour given in the layout.
                        tipMsg.setText("答案不正确哦！");
                        tipsFace.setImageResource(R.drawable.icon_aivideo_tips_face_wrong);
                        leftBtn.setImageResource(R.drawable.icon_aivideo_tips_try);
                        rightBtn.setImageResource(R.drawable.icon_aivideo_tips_answer);
                        break;
                    case 0: // 退出弹框
                        tipMsg.setText("确定退出？");
                        tipMsg.setTextColor(ResUtils.getColor(R.color.blue));
                        // Hiding the face with GONE lets the layout take back its space; the
                        // default case uses INVISIBLE, which keeps that space.
                        tipsFace.setVisibility(View.GONE);
                        leftBtn.setImageResource(R.drawable.icon_aivideo_tips_back);
                        rightBtn.setImageResource(R.drawable.icon_aivideo_tips_continue);
                        break;
                    default:
                        tipMsg.setText("提示");
                        tipMsg.setTextColor(ResUtils.getColor(R.color.blue));
                        // Only the generic tip shows the extra description view, and it hides the
                        // right button so the left one is the only action.
                        View tipDesc = view.findViewById(R.id.tipDesc);
                        tipDesc.setVisibility(View.VISIBLE);
                        tipsFace.setVisibility(View.INVISIBLE);
                        leftBtn.setImageResource(R.drawable.icon_aivideo_clear);
                        rightBtn.setVisibility(View.GONE);
                        break;
                }

                dialog.show();
            }
        });

    }

    public interface LeftBtnOrRightBtnClickListener{
            void leftBtnOnClick();
            void rightBtnOnClick();
    }

}
