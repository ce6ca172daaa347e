/*
 * Keeps a horizontal block page fed with sensor values. The constructor starts a background loop
 * that calls sendData(null) every sleepMs and registers bleListener with the Bluetooth service.
 * Each received packet makes the page call window.setSensorValue with six sensor flags from the
 * application, and in debug mode statusView shows the debug text. stop unregisters the listener
 * and ends the loop.
 */
package com.robot.td.minirobot.presenter;

import android.os.SystemClock;
import android.widget.TextView;

import com.robot.td.minirobot.base.BasePresenter;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.scratch.CHHorizontalBlockActivity;
import com.robot.td.minirobot.utils.Global;

/**
 * Two loops run here: a thread that calls sendData(null) every sleepMs, and a listener that passes sensor
 * flags to the page.
 */
public class CHHorizontalBlockPresenter extends BasePresenter
{

    //传感器线程
    public Thread sensorThread;

    public volatile CHHorizontalBlockActivity activity;
    //传感器数据监听
    public BluetoothReciverService.BLEDataListener bleListener = new BluetoothReciverService.BLEDataListener(){

        @Override
        public void onDataReceived(byte[] data) {
            //调试模式下显示调试信息
            if (Global.isDebugMode()) {
                statusView.setText(MyApplication.getInstance().debugText);
            }
            //向网页传递传感器数据
            MyApplication instance = MyApplication.getInstance();
            // The argument is the flags H, I, B, C, D and G joined by commas, in that order.
            activity.tbsWebView.callJsMethod("window.setSensorValue", instance.sensorFlagH + ","
                    + instance.sensorFlagI + ","
                    + instance.sensorFlagB + ","
                    + instance.sensorFlagC + ","
                    + instance.sensorFlagD + ","
                    + instance.sensorFlagG);
        }

    };
    //线程是否运行
    public volatile boolean running = true;


    //发送间隔(ms)
    public int sleepMs = 30;

    public TextView statusView;

    public CHHorizontalBlockPresenter(CHHorizontalBlockActivity activity, TextView textView) {
        this.activity = activity;
        this.statusView = textView;
        this.startSensorThread();
        //注册传感器数据监听事件
        BluetoothReciverService service = BluetoothReciverService.getInstance(activity);
        service.setDataListener(bleListener);
    }

    //传感器线程
    private synchronized void startSensorThread()
    {
        sensorThread = new Thread()
        {

            public void run()
            {
                // The loop ends once stop sets running false or clears activity.
                while(running && activity != null)
                {
                    requestSensorData();
                }
            }
        };
        sensorThread.start();
    }

    //请求传感器数据
    private void requestSensorData()
    {
        // The volatile field is read once into a local, so the check and the getInstance call see
        // the same value even if stop clears the field in between.
        CHHorizontalBlockActivity current = activity;
        if (current == null) {
            return;
        }
        BluetoothReciverService.getInstance(current).sendData(null);
        //等待发送间隔
        SystemClock.sleep(sleepMs);
    }

    public void stop()
    {
        // The listener is removed before activity is nulled, because getInstance is passed the
        // activity.
        BluetoothReciverService.getInstance(activity).setDataListener(null);
        running = false;
        //释放Activity引用
        if (activity != null) {
            activity = null;
        }
    }
}
