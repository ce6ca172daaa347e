package com.robot.td.minirobot;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.robot.td.minirobot.presenter.service.BluetoothReciverService;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in robot: a BLE peripheral named "RALRETRO…" with the Nordic UART service, reached through
 * Robolectric's Bluetooth shadows. It answers the handshake with its device id, sends 11-byte status frames
 * (sensor count, power) every 200 ms while linked, keeps every frame the app writes, acknowledges a Blockly upload
 * header (FF FE 09 02) by reporting sensor count 2, and goes silent once an upload ends (five newlines).
 */
public final class RobotDevice {
    static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    public final byte[] id = {0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F};
    public final List<byte[]> written = new ArrayList<>();
    public volatile int power = 80, sensorCount = 1;
    public volatile boolean silent, handshook;
    BluetoothGatt gatt;
    BluetoothGattCallback app;
    BluetoothGattCharacteristic notify;
    Timer heartbeat;
    final Handler main = new Handler(Looper.getMainLooper());

    /** Powers on the phone's Bluetooth and location, grants the app its BLE permissions, and puts a robot in range. */
    public static RobotDevice start() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothReciverService.instance = null;
        return new RobotDevice(adapter.getRemoteDevice("C0:FF:EE:00:00:01"));
    }

    RobotDevice(BluetoothDevice device) {
        this.device = device;
        shadowOf(device).setName("RALRETRO-MINI");
        shadowOf(device).setGattConnectionInterceptor(this::attach);
    }

    /** The app's connectGatt reached the robot: offer the UART service and accept the link. */
    void attach(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(newGatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
                if (d.getCharacteristic() == notify && heartbeat == null) beat();
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                received(c.getValue().clone());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        main.post(newGatt::connect);
    }

    /** Connects the app's service to this robot as the scan dialog does, and waits for the handshake. */
    public BluetoothReciverService link() {
        BluetoothReciverService service = BluetoothReciverService.getInstance(RuntimeEnvironment.getApplication());
        service.connect(device);
        TestBackend.idleUntil(() -> service.connected && handshook);
        return service;
    }

    /** Advertises to every running scan with the given signal strength. */
    public void advertise(int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, rssi, 0));
        }
    }

    public boolean scanning() {
        return !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty();
    }

    void beat() {
        heartbeat = new Timer("robot-heartbeat", true);
        heartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!silent) notifyApp(statusFrame());
            }
        }, 0, 200);
    }

    /** FF FE 06 CNT PwrHi PwrLo F H I FD FC. */
    public byte[] statusFrame() {
        return new byte[]{(byte) 0xFF, (byte) 0xFE, 6, (byte) sensorCount, (byte) (power >> 8), (byte) power, 1, 2, 3, (byte) 0xFD, (byte) 0xFC};
    }

    /** A data frame FF A5 N records… CK CK, with the app's checksum. */
    public static byte[] sensorFrame(int... records) {
        byte[] frame = new byte[records.length + 5];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xA5;
        frame[2] = (byte) (records.length + 2);
        int sum = records.length + 2;
        for (int i = 0; i < records.length; i++) {
            frame[3 + i] = (byte) records[i];
            sum += (records[i] & 0xFF) + i + 1;
        }
        frame[records.length + 3] = (byte) (sum >> 8);
        frame[records.length + 4] = (byte) sum;
        return frame;
    }

    /** Sends one notification to the app, as the radio would: on a thread of its own. */
    public synchronized void notifyApp(byte[] frame) {
        if (gatt == null || shadowOf(gatt).isClosed()) return;
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    void received(byte[] frame) {
        synchronized (written) {
            written.add(frame);
        }
        if (Arrays.equals(frame, new byte[]{(byte) 0xFF, (byte) 0xFE, 1, 4, (byte) 0xFD, (byte) 0xFC})) {
            handshook = true;
            byte[] reply = {(byte) 0xFF, (byte) 0xFE, 7, 4, id[0], id[1], id[2], id[3], id[4], id[5], (byte) 0xFD, (byte) 0xFC};
            new Thread(() -> notifyApp(reply)).start();
        } else if (frame.length == 14 && (frame[0] & 0xFF) == 0xFF && (frame[1] & 0xFF) == 0xFE && frame[2] == 9 && frame[3] == 2) {
            sensorCount = 2;
        } else if (new String(frame).endsWith("\n\n\n\n\n")) {
            silent = true;
        }
    }

    /** Every frame the app wrote, in order. */
    public List<byte[]> writes() {
        synchronized (written) {
            return new ArrayList<>(written);
        }
    }

    /** The bytes the app wrote after its first frame that starts with head, joined. */
    public byte[] after(byte[] head) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean on = false;
        for (byte[] frame : writes()) {
            if (on) out.write(frame, 0, frame.length);
            on |= frame.length >= head.length && Arrays.equals(Arrays.copyOf(frame, head.length), head);
        }
        return out.toByteArray();
    }

    /** Drops the link from the robot's side and stops its radio; the app's service gets a clean slate. */
    public void stop() {
        if (heartbeat != null) heartbeat.cancel();
        BluetoothReciverService service = BluetoothReciverService.instance;
        if (service != null) {
            service.setStateListener(null);
            service.disconnect();
            if (service.resetTimer != null) service.resetTimer.cancel();
        }
        BluetoothReciverService.instance = null;
    }
}
