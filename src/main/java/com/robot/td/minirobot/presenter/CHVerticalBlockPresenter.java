/*
 * Extends the Bluetooth frame sender for the vertical block page. One background thread either
 * uploads a program or keeps flushing the inherited send queue, and a listener forwards incoming
 * sensor data to the page. On each pass the thread sends a binary program chunk if programBytes is
 * set; otherwise it sends a text program chunk while uploading is true, and otherwise it calls
 * flushQueue. setProgram starts a text upload by resetting sentOffset to -1 and setting uploading,
 * and stop unregisters the listener and ends the thread.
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
import com.robot.td.minirobot.ui.activity.scratch.CHVerticalBlockActivity;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

//Scratch竖向模块
public class CHVerticalBlockPresenter extends CHBleDataPresenter
{
    public volatile boolean running = true;
    //发送线程
    public Thread uploadThread;

    public StringBuilder sensorBuilder = new StringBuilder();
    //程序信息
    public byte[] programBytes;
    public String programText = null, programName = null;
    public byte programType;
    public int programMode = 1;
    //进度条
    public ConstraintLayout progressLayout;
    //开始位置标记
    public int sentOffset;
    //是否正在发送
    public boolean uploading = false;
    //传感器数据监听
    public BluetoothReciverService.BLEDataListener sensorListener = new BluetoothReciverService.BLEDataListener() {

        @Override
        public void onDataReceived(byte[] data) {
            MyApplication myApplication = MyApplication.getInstance();
            // The builder is reused on every callback and must be emptied first. The value is
            // deviceCode, then "#", then the result of JSON.toJSONString on sensorData.
            sensorBuilder.setLength(0);
            sensorBuilder.append(myApplication.deviceCode)
                    .append("#")
                    .append(JSON.toJSONString(myApplication.sensorData));
            // The page receives the string through window.BlockDefinition.setSensorValue.
            webActivity.tbsWebView
                    .callJsMethod("window.BlockDefinition.setSensorValue", sensorBuilder.toString());

            //调试模式下显示调试信息
            if(Global.isDebugMode()) {
                titleView.setText(myApplication.debugText);
            }

            textView.setText(myApplication.sensorSummary);
        }

    };

    public TextView titleView;

    //构造器
    public CHVerticalBlockPresenter(CHVerticalBlockActivity activity, TextView textView, TextView titleView)
    {
        this.webActivity = activity;
        this.titleView = titleView;
        this.textView = textView;

        //启动更新线程
        this.startUploadThread();
        //接收传感器数据
        BluetoothReciverService service = BluetoothReciverService.getInstance(activity);
        service.setDataListener(sensorListener);
    }

    /**
     * 启动更新工作
     *
     */
    private synchronized void startUploadThread(){
        uploadThread = new Thread(){

            public void run(){

                // The loop stops when stop sets running false or clears webActivity.
                while(running && webActivity != null){
                    if(programBytes != null){
                        // 发送程序
                        sendProgramChunk();
                    }else{
                        if (!uploading) {
                            // 刷新发送队列
                            flushQueue(webActivity);
                        } else {
                            // 发送程序文本
                            sendProgramText();
                        }
                    }
                }

            }

        };
        uploadThread.start();
    }

    /**
     * 停止更新工作
     *
     */
    public void stop(){
        BluetoothReciverService service = BluetoothReciverService.getInstance(webActivity);
        service.setDataListener(null);
        running = false;
        // 释放Activity引用
        if (webActivity != null) {
            webActivity = null;
        }
    }

    /**
     * 发送程序块
     *
     */
    public final void sendProgramChunk(){
        // With sentOffset at -1 the info frame goes first: FF FE 04 07, size high byte, size low
        // byte, programType, FD FC. A 300-byte program gives size bytes 01 2C.
        if(sentOffset == -1){

            // 程序大小
            int size = programBytes.length;

            // 程序信息帧
            byte[] frame = new byte[] { (byte) 0xFF, (byte) 0xFE, 0x04, 0x07, (byte) (size >> 8), (byte) size, programType, (byte) 0xFD, (byte) 0xFC };

            // 发送数据
            BluetoothReciverService.getInstance(webActivity).sendData(frame);

            sentOffset = 0;
        }else if(sentOffset >= 0){

            byte[] data;
            // Chunks are 20 bytes, with a shorter last one. sentOffset always grows by 20, so for
            // 45 bytes it goes 20, 40, 60 and the third send carries 5 bytes.
            if(programBytes.length - sentOffset > 20)
                data = new byte[20];
            else
                data = new byte[programBytes.length - sentOffset];

            System.arraycopy(programBytes, sentOffset, data, 0, data.length);

            sentOffset += 20;

            BluetoothReciverService.getInstance(webActivity).sendData(data);

            // When the upload is done, programBytes is nulled so the thread loop stops taking this
            // path, and the toast and operateCallback run on the UI thread.
            if(sentOffset >= programBytes.length){
                // 释放程序数据
                programBytes = null;

                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(R.string.data_delivery_completion);
                        if(operateCallback != null)
                            operateCallback.onComplete();
                    }
                });
            }
        }

        SystemClock.sleep(sendIntervalMs);
    }

    //发送程序文本
    public void sendProgramText()
    {
        int MTU_SIZE = 150;
        // Chunk size is 20 when the service reports an mtuSize of 20, and 150 otherwise.
        if(BluetoothReciverService.getInstance(webActivity).mtuSize != 20) {
            MTU_SIZE = 150;
        }else{
            MTU_SIZE = 20;
        }
        // Holding this lock keeps setProgram, which is synchronized on the same object, from
        // resetting the upload partway through a step.
        synchronized (this) {
        if(sentOffset == -1)
        {
            // 程序大小
            byte[] format = new byte[] { (byte) 0xFF, (byte) 0xFE, 0x04, 0x02, 0x00, 0x00, (byte) programMode, (byte) 0xFD, (byte) 0xFC };
            // The length is the byte count of programText in the platform default charset, sent as
            // high byte then low byte. For example, 320 bytes gives 01 40.
            format[4] = (byte) (programText.getBytes().length >> 8);
            format[5] = (byte) programText.getBytes().length;
            // 发送数据
            BluetoothReciverService.getInstance(webActivity).sendData(format);



            sentOffset = 0;
        }
        else if(sentOffset >= 0)
        {
            byte[] data;
            // The last chunk is the first one that fits within MTU_SIZE. It clears uploading,
            // which ends the text path in the thread loop. Example: 320 bytes at 150 are sent as
            // 150, 150, then 20, with sentOffset going 150, 300, 450.
            if(programText.getBytes().length - sentOffset > MTU_SIZE)
                data = new byte[MTU_SIZE];
            else
            {
                data = new byte[programText.getBytes().length - sentOffset];
                uploading = false;
            }

            //获取要发送的部分
            System.arraycopy(programText.getBytes(), sentOffset, data, 0, data.length);

            sentOffset += MTU_SIZE;
            BluetoothReciverService.getInstance(webActivity).sendData(data);
            //程序文本已发送完毕,显示提示并隐藏进度条
            if(!uploading){
                Utils.runOnUiThread(new Runnable() {   //开始显示弹窗
                    @Override
                    public void run() {

                        DialogUtils.showTitleDialog(webActivity, ResUtils.getString(R.string.the_program_was_uploaded));
                        progressLayout.setVisibility(View.GONE);
                    }
                });

            }
        }
        }
        //等待发送间隔
        SystemClock.sleep(sendIntervalMs);
    }

    public synchronized void setProgram(String text, ConstraintLayout layout, int type, String name){


        this.programName = name;
        this.programMode = type;

        // 去除每行首尾空白
        StringBuilder sb = new StringBuilder();
        // split drops trailing empty strings, and each kept line gets exactly one newline, so "a
        // \n b" becomes "a\nb\n" before the five extra newlines are added.
        String[] lines = text.split("\n");
        for(String line : lines) {
            sb.append(line.trim()).append("\n");
        }
        text = sb.toString();

        // 加5个换行符
        text += "\n\n\n\n\n";
        programText = text;

        // 重置发送
        sentOffset = -1;

        this.progressLayout = layout;
        // 设置发送状态
        uploading = true;
    }

    //编程工作状态接口
    public interface OperateState {

        //操作结束
        void onComplete();

    }

    public OperateState operateCallback;




}
