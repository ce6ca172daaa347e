/*
 * Receives shared code as a TCP client while a modal tip dialog is shown. showTipDialog inflates
 * the dialog, keeps its tip view and the dialog in static fields, and starts a ConnectionThread.
 * That thread keeps calling ConnectionManager.connect until it succeeds or the manager is closed,
 * then updates the tip text on the UI thread. Either a complete received message or the close
 * button calls stopClient, which closes the manager, quits the thread and dismisses the dialog.
 * Only one client is tracked at a time, through the static connectionThread.
 */
package com.robot.td.minirobot.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Utils;

/**
 * 分享代码到本地的客户端
 */

public class CHCodeShareClientUtil {
    public static TextView mTipView;
    public static Dialog dialog;
    public static ConnectionThread connectionThread;

    /**
     * 返回tipview
     */
    public static TextView getTipView() {
        return mTipView;
    }

    public static void setMTipView(TextView mTipView) {
        CHCodeShareClientUtil.mTipView = mTipView;
    }

    public static void setDialog(Dialog dialog) {
        CHCodeShareClientUtil.dialog = dialog;
    }

    /**
     * 开启socket客户端
     */
    public static void startClient(Activity activity, String host) {
        startMinaTCPClient(activity, host);
    }

    /**
     * 停止socket客户端并关闭对话框
     */
    public static void stopClient() {
        // Nulls connectionThread after disposing, so a second call, such as the close button after
        // a message arrived, leaves the connection alone and only dismisses the dialog again.
        if (connectionThread != null) {
            connectionThread.disposeManager();
            connectionThread = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 开启mina tcp客户端
     */
    public static void startMinaTCPClient(Activity activity, String host) {
        //开启线程
        connectionThread = new ConnectionThread("mina", activity.getApplicationContext(), host);
        connectionThread.start();
    }

    /**
     * 显示提示对话框
     */
    public static void showTipDialog(final Activity activity, final String host) {

        DialogUtils.CallBack callBack = new DialogUtils.CallBack() {
            @Override
            public void onDialogReady(final Dialog mDialog, ViewGroup viewGroup) {
                //加载布局
                View view = LayoutInflater.from(activity).inflate(R.layout.ch_dialog_code_share_tip, viewGroup);
                //关闭按钮的事件
                final View closeView = view.findViewById(R.id.iv_delete);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopClient();
                    }
                });
                // The tip view must be stored before startClient, because the thread reads it
                // through getTipView once it connects.
                setMTipView((TextView) view.findViewById(R.id.tipTextView));
                getTipView().setText(R.string.Establishing_TCP_connection);
                startClient(activity, host);
                mDialog.setCancelable(false);
                mDialog.show();
                setDialog(mDialog);
            }
        };
        DialogUtils.showMaskDialog(activity, callBack);
    }

    public static class ConnectionThread extends HandlerThread {

        public Context context;
        public ConnectionManager manager;
        public boolean connected;

        public ConnectionThread(String name, Context context, String host) {
            super(name);

            this.context = context;

            // Port 8066 replaces the builder's default and matches the port the sharing server
            // binds.
            ConnectionConfig config = new ConnectionConfig.Builder(context)
                    .setHost(host).setPort(8066)
                    .build();

            manager = new ConnectionManager(config);
            // setListener stores into a static field of ConnectionManager, so this thread's
            // listener also serves any earlier manager.
            manager.setListener(new ConnectionManager.ReciverListener() {
                @Override
                public void onReceived(String s) {
                    stopClient();
                }
            });
        }

        public void disposeManager() {
            // Closing nulls manager.connector, which the retry loop checks after each sleep to
            // stop reconnecting.
            manager.close();
            quit();
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();
            // 每3秒重试一次，直到连接成功；关闭对话框后不再重试
            while (true) {
                // This loop runs inside onLooperPrepared, before the looper starts, so the thread
                // handles no messages until the loop ends.
                connected = manager.connect();
                if (connected) {
                    break;
                }
                try {
                    Thread.sleep(3000);
                }catch (Exception e){

                }
                if (manager.connector == null) {
                    return;
                }
            }
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getTipView().setText(R.string.Program_receiving);
                }
            });
        }
    }
}
