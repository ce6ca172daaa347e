/*
 * Packs data for the robot's Bluetooth link into its frame formats and sends it through
 * BluetoothReciverService. flushQueue drives each pass in order: changed sensor values from the
 * application's sensorCache, then a pending binary chunk frame, then pending code-point text, then
 * queued raw packets, with a pause of sendIntervalMs after sends. Callers queue work by setting
 * pendingTextChunks or pendingCodeText together with its has-flag, or by adding to pendingPackets.
 */
package com.robot.td.minirobot.presenter;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import com.robot.td.minirobot.base.BasePresenter;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.scratch.CHWebBlockActivity;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CHBleDataPresenter extends BasePresenter
{
    public boolean hasPendingTextChunks = false, hasPendingCodeText = false;
    //等待发送的文本
    public String pendingTextChunks = "", pendingCodeText = "";

    //等待发送的数据包
    public ArrayList<byte[]> pendingPackets = new ArrayList<>();
    //发送间隔
    public int sendIntervalMs;
    //显示数据的TextView
    public TextView textView;

    public CHWebBlockActivity webActivity;

    {
        // Read once per instance from preferences under Scratch_Rate_Range, with 15 ms if unset.
        // It is the pause used after sends.
        sendIntervalMs = SpUtils.getIntOrDefault("Scratch_Rate_Range", 15);
    }

    /**
     * The five zero bytes at indexes 5 to 9 are the slots that sendReversedChunks overwrites.
     * Slots it does not reach keep the value from the previous call.
     */
    public byte[] idleFrame = {(byte)0xFF, (byte)0xFE, 0x07, 0x01, 0x04,        //帧头
            0x00, 0x00, 0x00, 0x00, 0x00,                        //模块数据
            (byte)0xFD, (byte)0xFC    };                            //帧尾

    //按帧格式打包并发送数据
    public final void sendBlockData(ArrayList<Byte> data,BluetoothReciverService service)
    {
        //数据帧: ff a5 + 帧长度 + 数据 + 校验和(高字节, 低字节)
        //校验和 = 帧长度 + 各数据字节(无符号) + 各字节序号(从1开始)
        byte [] dataFin = new byte[data.size()+5];
        dataFin[0] = (byte) 0xff;
        dataFin[1] = (byte) 0xa5;
        // Example: data {0x10, 0x20} gives length byte 4 and sum 4 + (0x10 + 1) + (0x20 + 2) = 55,
        // so the frame is ff a5 04 10 20 00 37.
        int sum = 2+data.size();
        dataFin[2] = (byte)(sum);
        for(int i=0;i<data.size();i++)
        {
            dataFin[3+i] = (byte)data.get(i);
            sum+=CalculateUtils.toUnsigned(data.get(i));
            sum+=(i+1);
        }

        dataFin[3+data.size()] = (byte)((sum>>8) & (0xff));

        dataFin[3+data.size()+1] = (byte)((sum) & (0xff));

        service.sendData(dataFin);
    }

    public final void sendReversedChunks(String text,BluetoothReciverService service){
        // Each five-character binary string is reversed before conversion and stored in slot 5 +
        // i/5, so the first chunk fills index 5, the second fills index 6, and so on.
        for(int i = 0; i < text.length(); i += 5){
            String chunk = text.substring(i, i + 5);
            idleFrame[5 + i / 5] = CalculateUtils.binaryStringToByte(new StringBuilder(chunk).reverse().toString());
        }
        service.sendData(idleFrame);
    }

    //发送文字或字母
    public void sendCodePoints(String text,BluetoothReciverService service)
    {
        int i = 0;
        ArrayList<Integer> list = new ArrayList<>();
        // Only code points from 0x15 to 0x7e are kept and others are skipped. At most 143 are
        // taken, so the length byte (count + 2) is at most 145.
        while(i < text.length() && list.size()<143) {
            int ch = text.codePointAt(i);
            if(ch >= 0x15 && ch <= 0x7e)
            {
                list.add(ch);
            }
            i++;
        }

        if(list.size()>0)
        {
            // Frame layout: FF FE, length (count + 2), 01 08, one byte per kept character, then FD
            // FC. For "Hi" the frame is FF FE 04 01 08 48 69 FD FC.
            byte []firstFrame = {
                    (byte)0xFF,(byte)0xFE,(byte)((list.size()+2)),
                    0x01, 0x08
            };

            byte []lastFrame = {(byte)0xFD, (byte)0xFC};

            byte []data = new byte[firstFrame.length+list.size()+lastFrame.length];
            System.arraycopy(firstFrame,0,data,0,firstFrame.length);
            int size = firstFrame.length+list.size();
            System.arraycopy(lastFrame,0,data,size,lastFrame.length);
            int num = 0;
            for(int j = firstFrame.length;j<size;j++,num++)
            {
                data[j] = (byte) list.get(num).intValue();
            }
            service.sendData(data);
            LogUtils.error("===="+CalculateUtils.toHex(data));
        }
    }

    /**
     * 发送所有等待中的数据
     *
     */
    public void flushQueue(Activity activity)
    {
        BluetoothReciverService service = BluetoothReciverService.getInstance(activity);
        MyApplication myApplication = MyApplication.getInstance();
        //发送传感器数据
        if (myApplication.sensorCache.size() > 0) {
            ArrayList<Byte> sensorDataList = new ArrayList<Byte>();
            for (Iterator<Byte> sensorData = myApplication.sensorCache
                    .keySet().iterator(); sensorData.hasNext();) {
                Byte key = sensorData.next();
                int index = key.intValue();
                // 处理更新的传感器数据
                if (myApplication.sensorExtra.get(key)) {
                    myApplication.sensorExtra.put(key, false);
                    byte[] value = myApplication.sensorCache.get(key);
                    // When this entry would push the payload past 145 bytes, the bytes gathered so
                    // far go out first as one frame and the list starts empty.
                    if ((sensorDataList.size() + value.length + 2) > (147 - 2)) {
                        sendBlockData(sensorDataList,service);
                        sensorDataList.clear();
                        SystemClock.sleep(sendIntervalMs);
                    }
                    // Keys 101 to 104 are written as two bytes, 100 then key - 100 (so 102 becomes
                    // 100, 2). Every other key is one byte. The value bytes follow the key.
                    if(index == 101 || index == 102 || index == 103 || index == 104)
                    {
                        sensorDataList.add((byte) 100);
                        index = index - 100;
                        sensorDataList.add((byte) index);
                    }
                    else
                    {
                        sensorDataList.add(key);
                    }
                    for (byte databyte : value) {
                        sensorDataList.add(databyte);
                    }
                }
            }
            if (sensorDataList.size() > 0) {
                sendBlockData(sensorDataList,service);
            }
            SystemClock.sleep(sendIntervalMs);
        }
        //发送分段数据
        if(hasPendingTextChunks){
            sendReversedChunks(pendingTextChunks, service);
            hasPendingTextChunks = false;
            SystemClock.sleep(sendIntervalMs);
        }
        //发送文字
        if (hasPendingCodeText) {
            sendCodePoints(pendingCodeText,service);
            hasPendingCodeText = false;
            SystemClock.sleep(sendIntervalMs);
        }

        if (pendingPackets.size() > 0) {
            // The queue is copied and cleared before sending, so packets added during these sends
            // wait for the next call.
            ArrayList<byte[]> sendList = (ArrayList<byte[]>) pendingPackets.clone();
            pendingPackets.clear();

            for (byte[] data : sendList) {
                service.sendData(data);
                SystemClock.sleep(sendIntervalMs);
            }
        }
    }

}
