/*
 * Pairs a Bluetooth device with its signal strength and a status value, both of which setters
 * update in place.
 */
package com.robot.td.minirobot.model.bean;

import android.bluetooth.BluetoothDevice;

public class CHBleBean {
    public BluetoothDevice device;
    public int rssi;
    public int status;
    public CHBleBean(BluetoothDevice device, int rssi,int status) {
        this.device = device;
        this.rssi = rssi;
        this.status = status;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getStatus() {
        return status;
    }

    public int getRssi() {
        return rssi;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
