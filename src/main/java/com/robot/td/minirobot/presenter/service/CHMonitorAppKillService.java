/*
 * Keeps a foreground notification up and, when created, checks whether a process named after the
 * app package is among the running processes. If that process is absent, it closes out an
 * unfinished device connection stored in SpUtils. It saves a DeviceConnectBean that runs from the
 * stored start time to now through DBUtils3_0, resets the stored values and stops itself. The
 * process name read from /proc is used only in log output.
 */
package com.robot.td.minirobot.presenter.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.DeviceConnectBean;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.SpUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class CHMonitorAppKillService extends Service {

    //读取cmdline，获得进程名字
    public static String readProcessCmdline(int pid) {
        // /proc/<pid>/cmdline holds NUL-separated arguments with no newline, so readLine returns
        // the whole content, and trim strips the trailing NUL characters because String.trim
        // removes every char at or below a space; an empty file gives null from readLine, and any
        // exception also yields null.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String s = reader.readLine();
            if (!TextUtils.isEmpty(s)) {
                s = s.trim();
            }
            return s;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * True only if some running process has exactly this name; a null manager or a null process
     * list counts as not running.
     */
    public static boolean isProcessRunning(ActivityManager am, String pName) {
        if (am == null) {
            return false;
        }
        boolean isRunning = false;
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        if (appList == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo ri : appList) {
            if (TextUtils.equals(ri.processName, pName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //设置服务常驻
        String CHANNEL_ONE_ID = "RobotMake";
        String CHANNEL_ONE_NAME = "AppKillService";

        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        // The notification carries only its channel and no content; it exists to keep the service
        // in the foreground.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID).build();
        //将后台服务和前台通知捆绑
        //id 只要不为0 都会弹出提示
        startForeground(1, notification);

        //检测App进程是否存活
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int pid = Process.myPid();
        String processName = readProcessCmdline(pid);
        String app = getPackageName();

        LogUtils.errorWithTag("=====CHMonitorAppKillService初始化=====", processName);

        // The service stops itself only in this branch; while the app process is still listed it
        // stays in the foreground.
        if (!isProcessRunning(activityManager, app)) {
            //程序被杀死
            LogUtils.errorWithTag("=====App被杀死-开始执行相关操作=====", processName);
            // A stored start time above zero marks an open connection; the reset to -1 below makes
            // any later pass skip the save, so one connection is written once.
            long startTime = SpUtils.getLong("connectStartTime");
            if (startTime > 0) {
                LogUtils.errorWithTag("=====App被杀死-正在执行相关操作=====", processName);
                DeviceConnectBean bean = new DeviceConnectBean();
                bean.setDeviceID(SpUtils.getString("deviceID"));
                bean.setStartConnectTime(startTime);
                bean.setEndConnectTime(System.currentTimeMillis());

                //记录到数据库
                DBUtils3_0.saveDeviceConnect(bean);
                SpUtils.putString("deviceID", "");
                SpUtils.putLong("connectStartTime", -1L);
            }
            LogUtils.errorWithTag("=====App被杀死-执行完成相关操作=====", processName);
            stopSelf();
        }
    }
}
