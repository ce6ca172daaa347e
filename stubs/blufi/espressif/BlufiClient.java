// Stand-in for EspBlufi's BlufiClient (the robot's Wi-Fi set-up over BLE). No BluFi transport is
// available: connecting reports a failed GATT connection, and every request reports a failed status.
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiStatusResponse;

public class BlufiClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback gattCallback;
    private BlufiCallback blufiCallback;

    /**
     * Context and device are ignored, unlike the library client, which connects GATT to that
     * device.
     */
    public BlufiClient(Context context, BluetoothDevice device) {
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        gattCallback = callback;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        blufiCallback = callback;
    }

    public void connect() {
        BluetoothGattCallback cb = gattCallback;
        // The gatt argument passed here is null, where Android supplies the BluetoothGatt object.
        if (cb != null) main.post(() -> cb.onConnectionStateChange(null, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED));
    }

    public void close() {
        gattCallback = null;
        blufiCallback = null;
    }

    public void requestDeviceStatus() {
        reportStatusFailed();
    }

    public void requestDeviceWifiScan() {
        BlufiCallback cb = blufiCallback;
        if (cb != null) main.post(() -> cb.onDeviceScanResult(this, BlufiCallback.CODE_WRITE_DATA_FAILED, new ArrayList<>()));
    }

    public void configure(BlufiConfigureParams params) {
        reportStatusFailed();
    }

    private void reportStatusFailed() {
        BlufiCallback cb = blufiCallback;
        if (cb != null) main.post(() -> cb.onDeviceStatusResponse(this, BlufiCallback.CODE_WRITE_DATA_FAILED, new BlufiStatusResponse(0)));
    }
}
