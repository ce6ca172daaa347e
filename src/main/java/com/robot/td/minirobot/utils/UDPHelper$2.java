package com.robot.td.minirobot.utils;

class UDPHelper$2 extends UDPHelper.canStopThread {

    UDPHelper$2(UDPHelper helper) {
        helper.super();
        this.helper = helper;
    }

    public UDPHelper helper;

    @Override
    public void run() {
        try {
            while (UDPHelper.isSendEnabled(helper) && !stopped) {
                if (UDPHelper.getCallback(helper) != null) {
                    UDPHelper.getCallback(helper).onBeforeSend(UDPHelper.getSendBuffer(helper));
                }
                helper.socket.send(UDPHelper.getSendPacket(helper));
                if (UDPHelper.getCallback(helper) != null) {
                    UDPHelper.getCallback(helper).onAfterSend(UDPHelper.getSendBuffer(helper));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
