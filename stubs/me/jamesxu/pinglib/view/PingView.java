// Stand-in for pinglib's PingView: runs `ping -c 4 <host>` in a thread and shows its output lines (the setting robot.ping.host,
// when given, is pinged instead, so runs reach no outside host).
package me.jamesxu.pinglib.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PingView extends AppCompatTextView {
    private String deviceId, userId, versionName;

    public PingView(Context context) {
        this(context, null);
    }

    public PingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(new ScrollingMovementMethod());
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void startPing(String host) {
        setText("device: " + deviceId + "\nuser: " + userId + "\nversion: " + versionName + "\nping " + host + "\n");
        new Thread(() -> {
            try {
                Process process = new ProcessBuilder("ping", "-c", "4", System.getProperty("robot.ping.host", host)).redirectErrorStream(true).start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        String shown = line;
                        post(() -> append(shown + "\n"));
                    }
                }
                int code = process.waitFor();
                post(() -> append("exit " + code + "\n"));
            } catch (Exception e) {
                post(() -> append("ping failed: " + e.getMessage() + "\n"));
            }
        }, "ping-" + host).start();
    }
}
