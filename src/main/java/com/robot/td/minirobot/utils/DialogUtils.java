package com.robot.td.minirobot.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's dialogs. Argument 0 is always the host activity.
 */
public class DialogUtils {

    public interface CallBack {
        /** The caller inflates its content into root and shows the dialog. */
        void onDialogReady(Dialog dialog, ViewGroup root);
    }

    public interface onSelectCallBack {
        void onSelected(Dialog dialog, boolean isLeft);
    }

    /** A full-screen translucent dialog whose content the callback fills. */
    public static void showMaskDialog(Context context, CallBack callBack) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        callBack.onDialogReady(dialog, root);
    }

    /** A message with two buttons; the callback is told whether the left one was pressed. */
    public static void showSelectDialog(Context context, String msg, String left, String right, final onSelectCallBack callBack) {
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.onSelected(dialog[0], true);
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.onSelected(dialog[0], false);
                    }
                })
                .show();
    }

    /** A message with an OK button. */
    public static void showTitleDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showResDialog(Context context, int resId) {
        showTitleDialog(context, context.getString(resId));
    }

    /** A non-cancelable dialog showing the layout, e.g. a loading indicator; the caller dismisses it. */
    public static Dialog showLayoutDialog(Activity activity, int layoutId) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(LayoutInflater.from(activity).inflate(layoutId, null));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
