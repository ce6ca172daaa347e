/*
 * Runs a UDP receive loop and a UDP send loop on two stoppable threads that share one socket,
 * packet pair, buffer pair and callback. None of the socket, packets, buffers or multicast lock is
 * created here, so they must be assigned before either thread starts. The loops use them directly,
 * and any exception, including one from a null field, ends the loop. Each loop runs while its
 * enable flag is true and its thread's stopped flag is false.
 */
package com.robot.td.minirobot.utils;

import android.net.wifi.WifiManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UDPHelper {

    public DatagramSocket socket;
    public WifiManager.MulticastLock multicastLock;
    public byte[] receiveBuffer;
    public byte[] sendBuffer;
    public DatagramPacket receivePacket;
    public DatagramPacket sendPacket;

    public CallBack callback;
    /**
     * Volatile so that a change from another thread is seen at the loop's next check. The check
     * happens only between iterations, so clearing the flag does not interrupt a receive that is
     * already blocked.
     */
    public volatile boolean sendEnabled;
    public volatile boolean receiveEnabled;

    public static boolean isReceiveEnabled(UDPHelper helper) {
        return helper.receiveEnabled;
    }

    public static boolean isSendEnabled(UDPHelper helper) {
        return helper.sendEnabled;
    }

    public static CallBack getCallback(UDPHelper helper) {
        return helper.callback;
    }

    public static DatagramPacket getReceivePacket(UDPHelper helper) {
        return helper.receivePacket;
    }

    public static DatagramPacket getSendPacket(UDPHelper helper) {
        return helper.sendPacket;
    }

    public static WifiManager.MulticastLock getMulticastLock(UDPHelper helper) {
        return helper.multicastLock;
    }

    public static byte[] getReceiveBuffer(UDPHelper helper) {
        return helper.receiveBuffer;
    }

    public static byte[] getSendBuffer(UDPHelper helper) {
        return helper.sendBuffer;
    }

    public class canStopThread extends Thread {
        public volatile boolean stopped;
    }

    /** Receives packets into receivePacket while receiving is enabled, holding the multicast lock. */
    public canStopThread receiveThread = new canStopThread() {
        @Override
        public void run() {
            try {
                while (UDPHelper.isReceiveEnabled(UDPHelper.this) && !stopped) {
                    // The lock is taken before each blocking receive and released in the finally
                    // block. It is held only while one packet is awaited and handled, even when
                    // receive or the callback throws.
                    UDPHelper.getMulticastLock(UDPHelper.this).acquire();
                    try {
                        UDPHelper.this.socket.receive(UDPHelper.getReceivePacket(UDPHelper.this));
                        if (UDPHelper.getCallback(UDPHelper.this) != null) {
                            UDPHelper.getCallback(UDPHelper.this).onReceive(UDPHelper.getReceiveBuffer(UDPHelper.this));
                        }
                    } finally {
                        UDPHelper.getMulticastLock(UDPHelper.this).release();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /** Sends sendPacket repeatedly while sending is enabled. */
    public canStopThread sendThread = new canStopThread() {
        @Override
        public void run() {
            try {
                // There is no delay between sends, so the loop sends as fast as the socket
                // accepts. onBeforeSend runs before each send and onAfterSend after it, and both
                // are given sendBuffer.
                while (UDPHelper.isSendEnabled(UDPHelper.this) && !stopped) {
                    if (UDPHelper.getCallback(UDPHelper.this) != null) {
                        UDPHelper.getCallback(UDPHelper.this).onBeforeSend(UDPHelper.getSendBuffer(UDPHelper.this));
                    }
                    UDPHelper.this.socket.send(UDPHelper.getSendPacket(UDPHelper.this));
                    if (UDPHelper.getCallback(UDPHelper.this) != null) {
                        UDPHelper.getCallback(UDPHelper.this).onAfterSend(UDPHelper.getSendBuffer(UDPHelper.this));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public interface CallBack {
        void onBeforeSend(byte[] buffer);

        void onAfterSend(byte[] buffer);

        void onReceive(byte[] buffer);
    }


}
