/*
 * Shares a piece of code over TCP from this device. showShareDialog stores the text, shows a modal
 * dialog and starts a MINA acceptor on port 8066. It then encodes, in the background, a QR code of
 * a start marker plus this device's IP address and shows it in the dialog. Each client that
 * connects is sent the text once, framed between the RobotMakeStart and RobotMakeEnd markers.
 * stopServer runs from the close button, a failed bind or a failed encode; it unbinds and disposes
 * the acceptor, cancels the encode task and dismisses the dialog.
 */
package com.robot.td.minirobot.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.NetUtils;

import java.net.InetSocketAddress;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * 正常同步sh代码的服务端
 */

public class CHCodeShareServerUtil {
    public static NioSocketAcceptor acceptor;
    public static ImageView qrCodeView;
    public static TextView tipView;
    public static Dialog dialog;
    /**
     * Each new session reads this through getSharedContent, so replacing it while the server runs
     * changes what later clients receive.
     */
    public static String sharedContent;
    public static AsyncTask encodeTask;

    public static TextView getTipView() {
        return tipView;
    }

    public static ImageView getQrCodeView() {
        return qrCodeView;
    }

    public static String getSharedContent() {
        return sharedContent;
    }

    public static void setDialog(Dialog dialog) {
        CHCodeShareServerUtil.dialog = dialog;
    }

    public static void setTipView(TextView tipView) {
        CHCodeShareServerUtil.tipView = tipView;
    }

    public static void setQrCodeView(ImageView qrCodeView) {
        CHCodeShareServerUtil.qrCodeView = qrCodeView;
    }

    public static void startServer(Activity activity) {
        startAcceptor(activity);
    }

    public static void stopServer() {
        closeAcceptor();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void startAcceptor(final Activity activity) {
        acceptor = new NioSocketAcceptor();
        acceptor.getFilterChain().addLast("logger", new LoggingFilter());
        // The text-line codec encodes each written string and ends it with a line delimiter. The
        // client decodes raw buffers itself and trims that delimiter away.
        acceptor.getFilterChain().addLast("codec",
                new ProtocolCodecFilter(new TextLineCodecFactory()));
        acceptor.setHandler(new ServerHandler());
        acceptor.getSessionConfig().setReadBufferSize(2048);
        // A session idle in both directions for 10 seconds fires MINA's idle event. ServerHandler
        // does not override it, so nothing closes the session on idle.
        acceptor.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 10);
        try {
            // Binding comes before the QR task, so a port already in use goes straight to the
            // catch block and no QR code is generated.
            acceptor.bind(new InetSocketAddress(8066));

            encodeTask = new AsyncTask<Void, Void, Bitmap>() {
                // Encodes the QR payload, 150 dp wide, off the UI thread. If the bitmap is null,
                // onPostExecute stops the server.
                @Override
                public Bitmap doInBackground(Void... params) {
                    //生成二维码
                    return QRCodeEncoder.syncEncodeQRCode("RobotMakeStart" + NetUtils.getIpAddress(activity), BGAQRCodeUtil.dp2px(activity, 150));
                }

                @Override
                public void onPostExecute(Bitmap bitmap) {
                    if (bitmap != null) {
                        getQrCodeView().setImageBitmap(bitmap);
                        getQrCodeView().setVisibility(View.VISIBLE);
                    } else {
                        stopServer();
                    }
                }
            }.execute();

        } catch (Exception e) {
            LogUtils.info(e.toString());
            stopServer();
        }
    }

    public static void closeAcceptor() {
        if (acceptor != null) {
            // Unbinding before dispose frees the port, so a later startAcceptor can bind 8066
            // again. Setting acceptor to null makes a repeated close skip this block.
            acceptor.unbind();
            acceptor.dispose();
            acceptor = null;
        }
        if (encodeTask != null) {
            // Cancelling keeps onPostExecute from running, so the QR view is not updated after the
            // server stops.
            encodeTask.cancel(true);
        }
    }

    public static void showShareDialog(final Activity activity, final String sharedContent) {
        CHCodeShareServerUtil.sharedContent = sharedContent;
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
                        stopServer();
                    }
                });
                setTipView((TextView) view.findViewById(R.id.tipTextView));
                getTipView().setText(R.string.TCP_service_opening);
                // The QR view is stored before startServer, because onPostExecute reads it through
                // getQrCodeView.
                setQrCodeView((ImageView) view.findViewById(R.id.qrCode));
                mDialog.setCancelable(false);
                mDialog.show();
                setDialog(mDialog);
                startServer(activity);
            }
        };
        DialogUtils.showMaskDialog(activity, callBack);
    }

    public static class ServerHandler extends IoHandlerAdapter {
        @Override
        public void sessionClosed(IoSession session) throws Exception {
            super.sessionClosed(session);
            LogUtils.info("sessionClosed:" + session.toString());
        }

        @Override
        public void sessionOpened(IoSession session) throws Exception {
            // Writes the whole marked message once per opened session. The session is not closed
            // here, so it stays open after the write.
            super.sessionOpened(session);
            LogUtils.info("sessionOpened:" + session.toString());
            //发送文本
            session.write("RobotMakeStart" + getSharedContent() + "RobotMakeEnd");
        }
    }
}
