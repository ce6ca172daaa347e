package com.robot.td.minirobot.utils;

class UDPHelper$1 extends UDPHelper.canStopThread {
    UDPHelper$1(UDPHelper helper) {
        helper.super();
        this.helper = helper;
    }

    public UDPHelper helper;

    @Override
    public void run() {
        try {
            while (UDPHelper.isReceiveEnabled(helper) && !stopped) {
                UDPHelper.getMulticastLock(helper).acquire();
                helper.socket.receive(UDPHelper.getReceivePacket(helper));
                if (UDPHelper.getCallback(helper) != null) {
                    UDPHelper.getCallback(helper).onReceive(UDPHelper.getReceiveBuffer(helper));
                }
                UDPHelper.getMulticastLock(helper).release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
