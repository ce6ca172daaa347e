/*
 * Connects to one host and port from a ConnectionConfig through a MINA NIO connector and turns
 * incoming bytes into text messages. The constructor builds the connector, target address and
 * handler. connect blocks until the attempt finishes and reports whether a session exists; close
 * disposes the connector and clears the fields. DefaultHandler gathers the text between the
 * RobotMakeStart and RobotMakeEnd markers, which may arrive over several reads. It then sends that
 * text as a local broadcast and to the static listener.
 */
package com.robot.td.minirobot.utils.share;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.robot.td.minirobot.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ConnectionManager {

    public NioSocketConnector connector;
    public IoSession session;
    public InetSocketAddress address;
    public WeakReference contextRef;
    public ConnectionConfig config;
    /**
     * Static, so setListener on any manager replaces the listener used by every DefaultHandler.
     */
    public static ReciverListener listener;

    public ConnectionManager(ConnectionConfig config) {
        this.config = config;
        contextRef = new WeakReference(config.getContext());
        initConnector();
    }

    public static ReciverListener getListener() {
        return listener;
    }

    /**
     * 连接服务器
     */
    public boolean connect() {
        try {
            final ConnectFuture future = connector.connect(address);
            // Blocks the caller until the attempt completes. A failed attempt ends either in the
            // catch or with a null session, and both cases return false.
            future.awaitUninterruptibly();
            session = future.getSession();
            return session != null;
        } catch (Exception e) {
            LogUtils.info("connect failed: " + e);
        }
        return false;
    }

    /**
     * 关闭连接
     */
    public void close() {
        connector.dispose();
        // A null connector is the signal that CHCodeShareClientUtil's retry loop checks to stop
        // reconnecting.
        connector = null;
        session = null;
        address = null;
        contextRef = null;
    }

    public final void initConnector() {
        address = new InetSocketAddress(config.getHost(), config.getPort());
        connector = new NioSocketConnector();
        IoSessionConfig sessionConfig = connector.getSessionConfig();
        sessionConfig.setReadBufferSize(config.getReadBufferSize());
        connector.getFilterChain().addLast("logging", new LoggingFilter());
        // The context is read from the weak reference once, here, and the handler then holds it
        // directly.
        connector.setHandler(new DefaultHandler((Context) contextRef.get()));
    }

    public void setListener(ReciverListener listener) {
        this.listener = listener;
    }

    public static class DefaultHandler extends IoHandlerAdapter {
        public Context context;
        public StringBuilder buffer;

        public DefaultHandler(Context context) {
            this.context = context;
        }

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            super.messageReceived(session, message);
            IoBuffer buffer_1 = (IoBuffer) message;
            int remaining = buffer_1.limit();
            byte[] rbuff = new byte[remaining];
            buffer_1.get(rbuff);
            // The sender writes the text as UTF-8.
            String s = new String(rbuff, StandardCharsets.UTF_8).trim();

            // 内容可能分多次到达，以 RobotMakeStart / RobotMakeEnd 标记首尾
            if (s.contains("RobotMakeStart") && !s.contains("RobotMakeEnd")) {
                // Start marker without an end marker: start a new buffer with the text after the
                // 14-character "RobotMakeStart" and wait for more reads.
                buffer = new StringBuilder();
                buffer.append(s.substring(14, s.length()));
                return;
            } else if (buffer == null && !s.contains("RobotMakeStart")) {
                // No message in progress and no start marker, so the read is dropped.
                return;
            } else if (!s.contains("RobotMakeStart") && !s.contains("RobotMakeEnd")) {
                // A middle chunk with neither marker is appended, and the handler waits for the
                // end marker.
                buffer.append(s);
                return;
            } else if (!s.contains("RobotMakeStart") && s.contains("RobotMakeEnd")) {
                // Cuts the 12-character "RobotMakeEnd" off the end. This works only because trim
                // removed any whitespace after the marker.
                buffer.append(s.substring(0, s.length() - 12));
            } else {
                // Both markers in one read: for "RobotMakeStartabcRobotMakeEnd", of length 29,
                // substring(14, 17) gives "abc".
                buffer = new StringBuilder();
                buffer.append(s.substring(14, s.length() - 12));
            }

            // Only complete messages reach this point, because every partial read returned above.
            if (context != null) {
                Intent intent = new Intent("BROADCAST_ACTION");
                intent.putExtra("MESSAGE", buffer.toString());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            //listener
            if (getListener() != null) {
                getListener().onReceived(buffer.toString());
            }
        }

        @Override
        public void sessionOpened(IoSession session) throws Exception {
            super.sessionOpened(session);
            LogUtils.info("sessionOpened" + session.toString());
        }
    }

    public interface ReciverListener {
        public void onReceived(String obj);
    }
}
