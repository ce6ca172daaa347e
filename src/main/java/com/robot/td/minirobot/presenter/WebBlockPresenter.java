/*
 * Connects a block-programming web page to a robot over BLE. Incoming BLE data triggers a refresh
 * of the status labels and a call into the page's JavaScript with the latest sensor values held by
 * the application object. A background thread runs for the presenter's lifetime. While no upload
 * is pending it calls sendStopBytes and the inherited flushQueue; once setProgram has stored a
 * program and set uploading, it sends the program piece by piece through sendNextChunk. stop
 * detaches the listener and ends that thread's loop.
 */
package com.robot.td.minirobot.presenter;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.scratch.CHBlockActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.ArrayList;

public class WebBlockPresenter extends CHBleDataPresenter {

    /**
     * These flags and activity are volatile because the upload thread reads them while other
     * threads change them.
     */
    public volatile boolean running = true;
    public Thread uploadThread;

    /**
     * Sleep in milliseconds after each step of the upload thread: 50 when idle, 80 between chunks
     * and 1000 after a length header.
     */
    public int delay = 50;
    public String text = "";
    public volatile boolean uploading = false;
    public byte[] emptyBytes;
    /**
     * Read once from preferences when the presenter is created, so later changes to the setting
     * are not seen here.
     */
    public int scratchType = SpUtils.getIntOrDefault("Scratch_Type", 0);
    public TextView titleView, statusView;
    public volatile CHBlockActivity activity;
    public ConstraintLayout container;

    public WebBlockPresenter(CHBlockActivity activity, TextView titleView, TextView statusView) {
        super();
        this.activity = activity;
        this.titleView = titleView;
        this.statusView = statusView;
        startSendThread();
        BluetoothReciverService.getInstance(activity).setDataListener(bleListener);
        emptyBytes = new byte[]{-1, -2, 9, 1, 4, 0, 0, 0, 0, 0, 0, 0, -3, -4};
    }

    public BluetoothReciverService.BLEDataListener bleListener = new BluetoothReciverService.BLEDataListener() {

        @Override
        public void onDataReceived(byte[] bytes) {

            MyApplication instance = MyApplication.getInstance();
            if (Global.isDebugMode()) {
                titleView.setText(instance.debugText);
            }
            // The six-line status is built only for app type 2 with scratch type 3 or 4; the mic
            // value shows "-" when the activity is not recording, and the other values show "-"
            // when the service is not connected.
            if (Global.getAppType() == 2 && (scratchType == 3 || scratchType == 4)) {
                BluetoothReciverService bleService = BluetoothReciverService.getInstance(activity);
                statusView.setText(ResUtils.getString(R.string.Mic) + "：" + (activity.isRecording ? instance.micValue : "-") +
                        "\n" + ResUtils.getString(R.string.Sensor1) + "：" + (bleService.connected ? instance.sensor1Value : "-") + "" +
                        "\n" + ResUtils.getString(R.string.Sensor2) + "：" + (bleService.connected ? instance.sensor2Value : "-") +
                        "\n" + ResUtils.getString(R.string.GyroX) + "：" + (bleService.connected ? instance.gyroX : "-") + "" +
                        "\n" + ResUtils.getString(R.string.GyroY) + "：" + (bleService.connected ? instance.gyroY : "-") + "" +
                        "\n" + ResUtils.getString(R.string.GyroA) + "：" + (bleService.connected ? instance.gyroA : "-") + "");
            } else {
                statusView.setText(instance.sensorSummary);
            }

            // Passes nine values joined by "#" as one argument to the page function, with
            // sensorData serialized to JSON by fastjson.
            activity.tbsWebView.callJsMethod(
                    "window.BlockDefinition.setSensorValue",
                    instance.micValue
                            + "#" + instance.sensor1Value
                            + "#" + instance.sensor2Value
                            + "#" + instance.gyroX
                            + "#" + instance.gyroY
                            + "#" + instance.gyroA
                            + "#" + instance.extraSensorValue
                            + "#" + JSON.toJSONString(instance.sensorData)
                            + "#" + instance.sensorState

            );
        }
    };

    private synchronized void startSendThread() {
        uploadThread = new Thread() {
            @Override
            public void run() {
                // The loop ends once stop sets running false or clears activity; sendStopBytes and
                // sendNextChunk each sleep for delay, which paces the loop.
                while (running && activity != null) {
                    if (!uploading) {
                        sendStopBytes();
                        flushQueue(activity);
                    } else {
                        sendNextChunk();
                    }
                }
            }
        };
        uploadThread.start();
    }

    /**
     * Byte offset into text of the next chunk; it advances by 18 per chunk, so after the last
     * chunk it can pass the text length.
     */
    public int sentCount = 0;


    // First sends a header carrying the program length, then the program in 18-byte chunks.
    private void sendNextChunk() {

        // Chunks go out when sensorCount is 2 or a chunk has already been sent; otherwise the
        // length header is sent, and since sentCount stays 0 the header repeats every second until
        // sensorCount becomes 2.
        if (MyApplication.getInstance().sensorCount == 2 || sentCount != 0) {
            delay = 80;
            byte[] _bytes;
            // A 40-byte text is sent as 18, 18 and then 4 bytes (sentCount 0, 18, 36); a remainder
            // of exactly 18 also takes the final branch, which clears uploading.
            if ((text.getBytes().length - sentCount) > 18) {
                _bytes = new byte[18];
            } else {
                _bytes = new byte[(text.getBytes().length - sentCount)];
                uploading = false;
                delay = 50;
            }
            System.arraycopy(text.getBytes(), sentCount, _bytes, 0, _bytes.length);
            sentCount += 18;
            BluetoothReciverService.getInstance(activity).sendData(_bytes);
            // After the last chunk the thread waits 80 ms, sends five newlines and waits three
            // seconds. It then picks the dialog text on the UI thread by whether the service still
            // reports a connection, and hides the container.
            if (!uploading) {
                SystemClock.sleep(80);
                BluetoothReciverService.getInstance(activity).sendData("\n\n\n\n\n".getBytes());
                SystemClock.sleep(3000);
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CHBlockActivity activity = WebBlockPresenter.this.activity;
                        if (activity == null) {
                            return;
                        }
                        if (BluetoothReciverService.getInstance(activity).connected) {
                            DialogUtils.showTitleDialog(activity, ResUtils.getString(R.string.the_program_upload_failed));
                        } else {
                            DialogUtils.showTitleDialog(activity, ResUtils.getString(R.string.the_program_was_uploaded));
                        }
                        container.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            delay = 1000;
            byte[] _bytes = new byte[]{-1, -2, 9, 2, 0, 0, 0, 0, 0, 0, 0, 0, -3, -4};
            // Bytes 4 and 5 carry the high and low byte of the program's byte length; e.g. a
            // length of 300 gives 1 and 44.
            _bytes[4] = (byte) (text.getBytes().length >> 8);
            _bytes[5] = (byte) (text.getBytes().length);
            BluetoothReciverService.getInstance(activity).sendData(_bytes);
        }
        SystemClock.sleep(delay);
    }

    /**
     * Keeps at most 13 characters whose code point lies between 21 and 126. They are framed after
     * a 5-byte head whose third byte is the count plus 2, followed by 2 closing bytes; "Hi!" gives
     * a 10-byte frame with 5 in that byte. Nothing is sent when no character qualifies.
     */
    @Override
    public void sendCodePoints(String text, BluetoothReciverService service) {

        ArrayList<Integer> integerArrayList = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            if (integerArrayList.size() < 13) {
                int codePoint = text.codePointAt(i);
                if (codePoint >= 21 && codePoint <= 126) {
                    integerArrayList.add(codePoint);
                }
            }
        }
        if (integerArrayList.size() > 0) {
            byte[] _bytes_head = new byte[]{-1, -2, (byte) (integerArrayList.size() + 2), 1, 8};
            byte[] _bytes_end = new byte[]{-3, -4};
            byte[] _bytes = new byte[_bytes_head.length + _bytes_end.length + integerArrayList.size()];
            System.arraycopy(_bytes_head, 0, _bytes, 0, _bytes_head.length);
            System.arraycopy(_bytes_end, 0, _bytes, _bytes_head.length + integerArrayList.size(), _bytes_end.length);
            for (int i = _bytes_head.length, j = 0; i < (_bytes.length - _bytes_end.length); i++, j++) {
                _bytes[i] = integerArrayList.get(j).byteValue();
            }
            service.sendData(_bytes);
        }
    }

    /**
     * The listener is detached while activity is still set, because getInstance is called with it;
     * clearing activity also ends the upload loop.
     */
    public void stop() {
        BluetoothReciverService.getInstance(activity).setDataListener(null);
        running = false;
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * Reads the volatile activity once, so a concurrent stop cannot clear it between the check and
     * its use.
     */
    public final void sendStopBytes() {
        CHBlockActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        BluetoothReciverService.getInstance(activity).sendData(null);
        SystemClock.sleep(delay);
    }

    /**
     * Trims each line, rejoins the lines with newlines and appends five more; e.g. " a\nb "
     * becomes "a\nb\n" plus five newlines. uploading is set last: as a volatile write, it makes
     * text, sentCount and container visible to the upload thread once that thread sees uploading
     * true.
     */
    public void setProgram(String program, ConstraintLayout layout) {
        text = "";
        for (String line : program.split("\n")) {
            text += line.trim() + "\n";
        }
        text += "\n\n\n\n\n";
        sentCount = 0;
        container = layout;
        uploading = true;
    }
}
