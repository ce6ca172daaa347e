// Stand-in for UsbSerial's UsbSerialDevice: a serial port over android.hardware.usb; CDC-ACM devices are supported.
package com.td_felhr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

public abstract class UsbSerialDevice {
    protected final UsbDevice device;
    protected final UsbDeviceConnection connection;

    protected UsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    public static boolean isSupported(UsbDevice device) {
        return CDCSerialDevice.findDataInterface(device) >= 0;
    }

    /**
     * Every supported device is driven as CDC-ACM here, while UsbSerial also picks FTDI, CP210x,
     * CH34x and PL2303 drivers by vendor and product ID.
     */
    public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        if (connection == null || !isSupported(device)) return null;
        return new CDCSerialDevice(device, connection);
    }

    static boolean isCdc(int interfaceClass) {
        return interfaceClass == UsbConstants.USB_CLASS_CDC_DATA;
    }

    public abstract boolean open();

    public abstract void close();

    public abstract void write(byte[] data);

    public abstract int read(UsbSerialInterface.UsbReadCallback callback);

    public abstract void setBaudRate(int baudRate);

    public abstract void setDataBits(int dataBits);

    public abstract void setStopBits(int stopBits);

    public abstract void setParity(int parity);

    public abstract void setFlowControl(int flowControl);

    public abstract void setRTS(boolean state);

    public abstract void setDTR(boolean state);

    public abstract void getCTS(UsbSerialInterface.UsbCTSCallback callback);

    public abstract void getDSR(UsbSerialInterface.UsbDSRCallback callback);
}
