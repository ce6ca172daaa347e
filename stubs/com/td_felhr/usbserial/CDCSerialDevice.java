// Stand-in for UsbSerial's CDCSerialDevice: a CDC-ACM port. Line coding and control lines are set
// with CDC class requests, data goes through the bulk endpoints, and a thread delivers what is read.
package com.td_felhr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.Arrays;

public class CDCSerialDevice extends UsbSerialDevice {
    private static final int REQTYPE_HOST_TO_DEVICE = 0x21, SET_LINE_CODING = 0x20, SET_CONTROL_LINE_STATE = 0x22;
    private final byte[] lineCoding = {0x00, (byte) 0xC2, 0x01, 0x00, 0x00, 0x00, 0x08}; // 115200 8N1
    private UsbInterface controlInterface, dataInterface;
    private UsbEndpoint inEndpoint, outEndpoint;
    private int controlLines;
    private volatile Thread reader;
    private UsbSerialInterface.UsbCTSCallback ctsCallback;
    private UsbSerialInterface.UsbDSRCallback dsrCallback;

    public CDCSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        super(device, connection);
    }

    static int findDataInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (isCdc(device.getInterface(i).getInterfaceClass())) return i;
        }
        return -1;
    }

    @Override
    public boolean open() {
        int data = findDataInterface(device);
        if (data < 0) return false;
        dataInterface = device.getInterface(data);
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) controlInterface = device.getInterface(i);
        }
        if (controlInterface == null) controlInterface = dataInterface;
        if (!connection.claimInterface(controlInterface, true) || !connection.claimInterface(dataInterface, true)) return false;
        for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
            UsbEndpoint ep = dataInterface.getEndpoint(i);
            if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            if (ep.getDirection() == UsbConstants.USB_DIR_IN) inEndpoint = ep;
            else outEndpoint = ep;
        }
        if (inEndpoint == null || outEndpoint == null) return false;
        // The control lines are sent as controlLines, which is 0 until setDTR or setRTS is called,
        // so DTR and RTS start low here; UsbSerial's CDC driver raises both when it opens the
        // port.
        return sendLineCoding() >= 0 && control(SET_CONTROL_LINE_STATE, controlLines, null) >= 0;
    }

    @Override
    public void close() {
        reader = null;
        control(SET_CONTROL_LINE_STATE, 0, null);
        if (dataInterface != null) connection.releaseInterface(dataInterface);
        if (controlInterface != null && controlInterface != dataInterface) connection.releaseInterface(controlInterface);
        connection.close();
    }

    @Override
    public void write(byte[] data) {
        for (int sent = 0; sent < data.length; ) {
            // The write runs on the calling thread and blocks up to 1000 ms per transfer until all
            // bytes are sent or a transfer returns 0 or less; UsbSerial puts written bytes into a
            // buffer that its own write thread sends.
            int n = connection.bulkTransfer(outEndpoint, Arrays.copyOfRange(data, sent, data.length), data.length - sent, 1000);
            if (n <= 0) return;
            sent += n;
        }
    }

    @Override
    public int read(UsbSerialInterface.UsbReadCallback callback) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[Math.max(64, inEndpoint.getMaxPacketSize())];
            while (reader == Thread.currentThread()) {
                int n = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 100);
                if (n > 0 && callback != null) callback.onReceivedData(Arrays.copyOf(buffer, n));
            }
        }, "usb-serial-read");
        reader = thread;
        thread.start();
        return 0;
    }

    @Override
    public void setBaudRate(int baudRate) {
        lineCoding[0] = (byte) baudRate;
        lineCoding[1] = (byte) (baudRate >> 8);
        lineCoding[2] = (byte) (baudRate >> 16);
        lineCoding[3] = (byte) (baudRate >> 24);
        sendLineCoding();
    }

    @Override
    public void setDataBits(int dataBits) {
        lineCoding[6] = (byte) dataBits;
        sendLineCoding();
    }

    /** 1 = one stop bit, 3 = one and a half, 2 = two. */
    @Override
    public void setStopBits(int stopBits) {
        lineCoding[4] = (byte) (stopBits == 3 ? 1 : stopBits == 2 ? 2 : 0);
        sendLineCoding();
    }

    /** 0 none, 1 odd, 2 even, 3 mark, 4 space (the CDC encoding). */
    @Override
    public void setParity(int parity) {
        lineCoding[5] = (byte) parity;
        sendLineCoding();
    }

    /** CDC-ACM has no flow-control request; the port runs without flow control. */
    @Override
    public void setFlowControl(int flowControl) {
    }

    @Override
    public void setRTS(boolean state) {
        controlLines = state ? controlLines | 2 : controlLines & ~2;
        control(SET_CONTROL_LINE_STATE, controlLines, null);
    }

    @Override
    public void setDTR(boolean state) {
        controlLines = state ? controlLines | 1 : controlLines & ~1;
        control(SET_CONTROL_LINE_STATE, controlLines, null);
    }

    /** CDC-ACM reports no CTS line; the callback is kept but never called. */
    @Override
    public void getCTS(UsbSerialInterface.UsbCTSCallback callback) {
        ctsCallback = callback;
    }

    /** DSR changes would arrive on the notification endpoint, which is not read; the callback is kept. */
    @Override
    public void getDSR(UsbSerialInterface.UsbDSRCallback callback) {
        dsrCallback = callback;
    }

    private int sendLineCoding() {
        return control(SET_LINE_CODING, 0, lineCoding);
    }

    private int control(int request, int value, byte[] data) {
        if (controlInterface == null) return -1;
        return connection.controlTransfer(REQTYPE_HOST_TO_DEVICE, request, value, controlInterface.getId(), data, data == null ? 0 : data.length, 1000);
    }
}
