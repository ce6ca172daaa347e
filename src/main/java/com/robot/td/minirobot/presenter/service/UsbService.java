/*
 * Bridges a USB serial adapter to BluetoothReciverService. onCreate calls findSupportedDevice,
 * which picks the first supported device and calls requestUsbPermission; on a granted
 * USB_PERMISSION broadcast, usbReceiver opens it and starts ConnectionThread, which configures the
 * port and registers readCallback. readCallback assembles frames in readBuffer, whose state
 * carries across calls, and hands each complete frame to parseData through sendBufferedData,
 * unless the Bluetooth side has clients, in which case chunks pass through as received. Bound
 * clients reach the instance through UsbBinder to call writeData.
 */
package com.robot.td.minirobot.presenter.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.Utils;
import com.td_felhr.usbserial.CDCSerialDevice;
import com.td_felhr.usbserial.UsbSerialDevice;
import com.td_felhr.usbserial.UsbSerialInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UsbService extends Service {


    /**
     * Set true in onCreate and false in onDestroy.
     */
    public static boolean running = false;
    public UsbSerialDevice serialDevice;
    public UsbManager usbManager;
    public boolean connected;
    public UsbDevice usbDevice;
    public UsbDeviceConnection usbConnection;
    public IBinder binder = new UsbBinder();
    /**
     * Holds Byte objects of the frame being assembled; it persists between onReceivedData calls,
     * so a frame may arrive split across several chunks.
     */
    public ArrayList readBuffer = new ArrayList();
    /**
     * Payload length taken from the third byte of a frame whose second byte is -91, and the count
     * of payload bytes seen since.
     */
    public int expectedFrameCount = 0;
    public int receivedFrameCount = 0;
    public UsbSerialInterface.UsbReadCallback readCallback = new UsbSerialInterface.UsbReadCallback() { //初始化用于接收串口数据
        @Override
        public void onReceivedData(byte[] responseBytes) { //必须要有的一个函数：usbserial定义的接口函数
            BluetoothReciverService svc = BluetoothReciverService.getInstance(UsbService.this);

            // With a client count above zero, the raw chunk is forwarded whole and readBuffer is
            // left untouched.
            if (svc.clientCount > 0) {//如果已经有手机APP连接该COM口
                svc.parseData(responseBytes);//将数据转发给APP
                return;
            }

            // A byte is kept only if it can start or continue a frame: -1 into an empty buffer,
            // then -2 or -91 as second byte, then anything; other bytes are dropped, and after a
            // lone -1 a mismatched byte is dropped while the -1 stays.
            for (byte responseByte : responseBytes) {
                if ((readBuffer.size() == 0 && responseByte == -1)
                        || (readBuffer.size() == 1 && (responseByte == -2 || responseByte == -91))
                        || readBuffer.size() >= 2) {
                    readBuffer.add(responseByte);
                    // Length-counted frame: for -1, -91, 2, a, b the 2 sets expectedFrameCount, a
                    // and b bring receivedFrameCount to 2 and b flushes; a count of 0 flushes at
                    // the third byte.
                    if (readBuffer.size() >= 3 && (Byte) readBuffer.get(1) == -91) {
                        if (readBuffer.size() == 3) {
                            expectedFrameCount = CalculateUtils.toUnsigned(responseByte);
                            receivedFrameCount = 0;
                            if (expectedFrameCount == 0) sendBufferedData(svc);
                        } else {
                            receivedFrameCount++;
                            if (receivedFrameCount == expectedFrameCount) {
                                receivedFrameCount = 0;
                                expectedFrameCount = 0;
                                sendBufferedData(svc);
                            }
                        }
                    } else if (responseByte == -4 && (Byte) readBuffer.get(readBuffer.size() - 2) == -3) {
                        // Other frames end at -4 right after -3, so -1, -2, x, -3, -4 flushes at
                        // the -4; a -3, -4 pair inside a -91 payload does not end it because the
                        // length branch is checked first.
                        sendBufferedData(svc);
                    }
                }
            }
        }
    };

    public final void sendBufferedData(BluetoothReciverService svc) {
        // Converts the boxed bytes to a byte array for parseData, then clears the buffer so the
        // next frame must again begin with -1.
        svc.parseData(CalculateUtils.toPrimitiveBytes((Byte[]) readBuffer.toArray(new Byte[readBuffer.size()])));
        readBuffer.clear();
    }

    public UsbSerialInterface.UsbCTSCallback ctsCallback = new UsbSerialInterface.UsbCTSCallback() { //必须要有的一个函数：usbserial定义的接口函数
        @Override
        public void onCTSChanged(boolean state) {
            Utils.showToast("CTS_CHANGE");
        }
    };
    public UsbSerialInterface.UsbDSRCallback dsrCallback = new UsbSerialInterface.UsbDSRCallback() { //必须要有的一个函数：usbserial定义的接口函数
        @Override
        public void onDSRChanged(boolean state) {
            Utils.showToast("DSR_CHANGE");
        }
    };

    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent.getAction().equals("com.android.example.USB_PERMISSION")) {
                if (paramIntent.getExtras().getBoolean("permission")) {
                    // The permission extra is read under the "permission" key; on grant, the
                    // device chosen by findSupportedDevice is opened and the connection is passed
                    // to ConnectionThread through fields.
                    usbConnection = usbManager.openDevice(usbDevice);
                    new ConnectionThread().start(); //打开连接USB转串口设备的线程
                } else {
                    Utils.showToast(R.string.usb_permission_not_granted);
                }
            } else if (paramIntent.getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                // Searches only when no port is open, so another attached device does not replace
                // the current one.
                if (!connected) findSupportedDevice();
            } else if (paramIntent.getAction().equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                if (connected) serialDevice.close();
                connected = false;
                Utils.showToast(R.string.usb_disconnected);
            }
        }
    };

    public void onCreate() {
        connected = false;
        running = true;
        // The receiver is registered before the search so the permission result broadcast is
        // caught.
        registerUsbReceiver();
        usbManager = (UsbManager) getSystemService(USB_SERVICE);
        findSupportedDevice(); //发送USB权限申请的请求
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public void onDestroy() {
        super.onDestroy();
        if (serialDevice != null) {
            serialDevice.close();
            serialDevice = null;
        }
        unregisterReceiver(usbReceiver);
        running = false;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    public final void findSupportedDevice() {
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        // An empty device list returns before the no-device toast is shown.
        if (deviceList.isEmpty()) return;

        // The first pass only logs every reported device, using a local usbDevice that shadows the
        // field.
        Iterator deviceIterator = deviceList.entrySet().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice usbDevice = (UsbDevice) ((Map.Entry) deviceIterator.next()).getValue();
            int deviceVID = usbDevice.getVendorId();
            int productPID = usbDevice.getProductId();
            boolean supported = UsbSerialDevice.isSupported(usbDevice);
            Log.d("UsbService", String.format("USBDevice.HashMap (vid:pid) (%X:%X)-%b class:%X:%X name:%s", deviceVID, productPID, supported, usbDevice.getDeviceClass(), usbDevice.getDeviceSubclass(), usbDevice.getDeviceName())); //打印USB堆栈探知到的全部USB设备列表
        }

        // The second pass writes each candidate into the usbDevice field and stops at the first
        // supported one; an unsupported device clears the field, so after the loop the field holds
        // the chosen device or null.
        deviceIterator = deviceList.entrySet().iterator();
        while (deviceIterator.hasNext()) {
            usbDevice = (UsbDevice) ((Map.Entry) deviceIterator.next()).getValue();
            int deviceVID = usbDevice.getVendorId();
            int productPID = usbDevice.getProductId();

            if (UsbSerialDevice.isSupported(usbDevice)) {
                requestUsbPermission();
                break;
            } else {
                usbConnection = null;
                this.usbDevice = null;
            }
        }
        if (this.usbDevice == null) {
            Utils.showToast(R.string.no_usb_connected);
        }
    }

    public final void requestUsbPermission() //申请USB的
    {
        Log.d("UsbService", String.format("requestUserPermission(%X:%X)", usbDevice.getVendorId(), usbDevice.getProductId()));
        PendingIntent pendingIntent;
        // The system adds the grant result as an extra, which needs a mutable PendingIntent;
        // setPackage limits delivery to this app, and below Android 12 the intent is also
        // one-shot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //兼容安卓S 安卓12版本
            pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION").setPackage(getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION").setPackage(getPackageName()), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        }
        usbManager.requestPermission(usbDevice, pendingIntent); //申请该USB设备的权限
    }

    public final void registerUsbReceiver() //申请USB的观察者句柄函数
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.example.USB_PERMISSION");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        registerReceiver(usbReceiver, filter, RECEIVER_NOT_EXPORTED);
    }

    public class ConnectionThread extends Thread {
        public void run() {
            // Uses the device and connection set by findSupportedDevice and the permission
            // handler; a null result means the library has no driver for the device.
            serialDevice = UsbSerialDevice.createUsbSerialDevice(usbDevice, usbConnection);
            if (serialDevice != null) {
                if (serialDevice.open()) {
                    // connected is set as soon as the port opens, before the port settings below
                    // are applied.
                    connected = true;
                    serialDevice.setBaudRate(115200);
                    serialDevice.setDataBits(8);
                    serialDevice.setStopBits(1);
                    serialDevice.setParity(0);
                    serialDevice.setDTR(false);
                    serialDevice.setRTS(false);
                    // <0x00> 无流控制，<0x1> RTS/CTS流控制，<0x2> DTR/DSR流控制，<0x3> XON/OFF流控制
                    serialDevice.setFlowControl(0);
                    serialDevice.read(readCallback); //接收数据管道接口的种子
                    serialDevice.getCTS(ctsCallback);
                    serialDevice.getDSR(dsrCallback);
                    Utils.showToast(R.string.usb_ready);
                } else {
                    if (serialDevice instanceof CDCSerialDevice) {
                        Utils.showToast(R.string.cdc_driver_not_working);
                    } else {
                        Utils.showToast(R.string.usb_driver_not_working);
                    }
                    // On failure the connection is closed and connected stays false, so a later
                    // attach event searches again.
                    if (usbConnection != null) usbConnection.close();
                }
            } else {
                Utils.showToast(R.string.usb_device_not_supported);
                if (usbConnection != null) usbConnection.close();
            }
        }
    }

    public void writeData(byte[] data)// 向CDC发送数据
    {
        // Writes are dropped when no serial device has been created yet.
        if (serialDevice != null) {
            serialDevice.write(data);
        }
    }

    public class UsbBinder extends Binder {
        /**
         * Returns the service itself so a bound client can call writeData and read its fields.
         */
        public UsbService getService() {
            return UsbService.this;
        }
    }

}
