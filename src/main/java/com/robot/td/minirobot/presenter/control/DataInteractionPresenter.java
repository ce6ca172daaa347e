/*
 * Turns two stick positions, or a chosen shortcut, into four channel values in the range -12..12
 * and queues them for sending. loadModel fills modeBean and shortcutList, either from the local
 * database or from a network request, and then updates the stick images and shortcut icons through
 * CallBack. Stick input runs updateOutputs, then computeChannels (which uses computeAxis for each
 * channel), then sendChannels. That path stores channels 1 to 3 in the shared MyApplication frame
 * and fills the application's per-command caches. A single thread from startThread resends the
 * frame or flushes the queue at a fixed interval until stopLoop is called.
 */
package com.robot.td.minirobot.presenter.control;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.model.db.bean.ShortcutBean;
import com.robot.td.minirobot.presenter.CHBleDataPresenter;
import com.robot.td.minirobot.ui.view.HandshankView1;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataInteractionPresenter extends CHBleDataPresenter {

    /**
     * Raw list of ShortcutBean entries, cast on each read. Its position decides which of the six
     * shortcut views an entry controls.
     */
    public List shortcutList;
    /**
     * Mapping from stick axes to channels. While it is null, stick input is ignored and
     * updateIcons does nothing.
     */
    public ModeBean modeBean;
    public Activity activity;

    /**
     * Volatile so that a stopLoop call from the UI thread is seen by the sending thread's loop
     * test.
     */
    public volatile boolean keepRunning = true;
    public boolean sendEnabled = true;
    /**
     * Pause after each send. The default 50 gives about 20 sends per second.
     */
    public int frameIntervalMs = 50;
    /**
     * Guard that keeps startThread to a single sending thread for the life of this presenter.
     */
    public boolean threadStarted = false;
    public canFinishThread sendThread;

    public CallBack callBack;

    /**
     * Latest channel values, shared by computeChannels, applyShortcut and sendChannels.
     * computeChannels always leaves them within -12..12.
     */
    public int angle1, angle2, angle3, angle4;
    public String modelName;

    public DataInteractionPresenter(Activity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void updateOutputs(int leftX, int leftY, int rightX, int rightY) {
        if (modeBean != null) {
            computeChannels(leftX, leftY, rightX, rightY);
        }
    }

    /**
     * Synchronized together with threadStarted, so concurrent or repeated calls start only one
     * thread. If sendEnabled is false the loop keeps testing flags without sleeping.
     */
    public synchronized void startThread() {
        if (threadStarted) {
            return;
        }
        threadStarted = true;
        // Periodically pushes the current frame until stopLoop() is called
        sendThread = new canFinishThread() {
            @Override
            public void run() {
                while (keepRunning) {
                    // Lets the thread end through its own stopped flag even while keepRunning is
                    // still true.
                    if (stopped) {
                        return;
                    }
                    if (sendEnabled) {
                        // Special scratch types send through the parent's queue. Every other type
                        // writes the whole shared frame through the callback on every pass.
                        if (Global.isSpecialScratchType()) {
                            flushQueue(activity);
                        } else {
                            MyApplication app = MyApplication.getInstance();
                            callBack.writeBytes(app.startFrameCopy);
                        }
                        SystemClock.sleep(frameIntervalMs);
                    }
                }
            }
        };
        sendThread.start();
    }

    /**
     * Each channel adds a left-stick term and a right-stick term, then clamps the sum. For
     * example, with channel 1 on mode "x" for both sticks and leftX=8, rightX=7, the sum is 15,
     * which clamps to 12.
     */
    public final void computeChannels(int leftX, int leftY, int rightX, int rightY) {
        if (modeBean != null) {
            Boolean interSwitch1 = modeBean.getInterSwitch1();
            // Missing switches count as off, which lets computeAxis unbox them and makes that
            // stick contribute 0 to the channel.
            interSwitch1 = interSwitch1 == null ? false : interSwitch1;
            Boolean interSwitch2 = modeBean.getInterSwitch2();
            interSwitch2 = interSwitch2 == null ? false : interSwitch2;
            Boolean interSwitch3 = modeBean.getInterSwitch3();
            interSwitch3 = interSwitch3 == null ? false : interSwitch3;
            Boolean interSwitch4 = modeBean.getInterSwitch4();
            interSwitch4 = interSwitch4 == null ? false : interSwitch4;
            Boolean interSwitchRight1 = modeBean.getInterSwitchRight1();
            interSwitchRight1 = interSwitchRight1 == null ? false : interSwitchRight1;
            Boolean interSwitchRight2 = modeBean.getInterSwitchRight2();
            interSwitchRight2 = interSwitchRight2 == null ? false : interSwitchRight2;
            Boolean interSwitchRight3 = modeBean.getInterSwitchRight3();
            interSwitchRight3 = interSwitchRight3 == null ? false : interSwitchRight3;
            Boolean interSwitchRight4 = modeBean.getInterSwitchRight4();
            interSwitchRight4 = interSwitchRight4 == null ? false : interSwitchRight4;

            angle1 = computeAxis(interSwitch1, modeBean.getInterOrient1(), modeBean.getInterMode1(), leftX, leftY);
            angle2 = computeAxis(interSwitch2, modeBean.getInterOrient2(), modeBean.getInterMode2(), leftX, leftY);
            angle3 = computeAxis(interSwitch3, modeBean.getInterOrient3(), modeBean.getInterMode3(), leftX, leftY);
            angle4 = computeAxis(interSwitch4, modeBean.getInterOrient4(), modeBean.getInterMode4(), leftX, leftY);
            angle1 += computeAxis(interSwitchRight1, modeBean.getInterOrientRight1(), modeBean.getInterModeRight1(), rightX, rightY);
            angle2 += computeAxis(interSwitchRight2, modeBean.getInterOrientRight2(), modeBean.getInterModeRight2(), rightX, rightY);
            angle3 += computeAxis(interSwitchRight3, modeBean.getInterOrientRight3(), modeBean.getInterModeRight3(), rightX, rightY);
            angle4 += computeAxis(interSwitchRight4, modeBean.getInterOrientRight4(), modeBean.getInterModeRight4(), rightX, rightY);

            // Clamping happens after both sticks are summed, so two strong inputs in the same
            // direction cannot go past ±12.
            angle1 = clamp(angle1, -12, 12);
            angle2 = clamp(angle2, -12, 12);
            angle3 = clamp(angle3, -12, 12);
            angle4 = clamp(angle4, -12, 12);

            MyApplication app = MyApplication.getInstance();
            // Channel values are written as single bytes at offsets sampleCount+4 to +6 of the
            // shared frame that the sending thread transmits.
            app.startFrameCopy[app.sampleCount + 4] = (byte) angle1;
            app.startFrameCopy[app.sampleCount + 5] = (byte) angle2;
            app.startFrameCopy[app.sampleCount + 6] = (byte) angle3;

            sendChannels();
        }
    }

    /**
     * Supplied by the screen that owns this presenter. It gives access to the stick and shortcut
     * views and sends raw bytes to the device.
     */
    public interface CallBack {
        void resetIcons();
        HandshankView1 getLeftHandshake();
        TextView getLeftLabel();
        HandshankView1 getRightHandshake();
        TextView getRightLabel();
        ImageView getShortcutView0();
        ImageView getShortcutView1();
        ImageView getShortcutView2();
        ImageView getShortcutView3();
        ImageView getShortcutView4();
        ImageView getShortcutView5();
        void writeBytes(byte[] data);
    }

    /**
     * Thread whose loop returns once stopped is true. The loop in startThread checks this flag on
     * every pass.
     */
    public class canFinishThread extends Thread {
        public boolean stopped;
    }

    /**
     * A non-empty "model_name" with an empty or missing "DEFAULT_MODEL" loads from the database.
     * Any other combination requests preset data by that id and "Update_Time". A failed request
     * leaves modeBean unchanged.
     */
    public void loadModel(Intent intent) {
        if (intent != null) {
            String name = intent.getStringExtra("model_name");
            modelName = name;
            String presetId = intent.getStringExtra("DEFAULT_MODEL");
            if (!TextUtils.isEmpty(name) && (presetId == null || presetId.length() == 0)) {
                modeBean = DBUtils3_0.findModeByName(name);
                shortcutList = DBUtils3_0.findShortcutsByName(name);
                updateIcons();
            } else {
                String lastUpdated = intent.getStringExtra("Update_Time");
                CHOkHttpHelper.getInstance().requestModelData(presetId, lastUpdated, new CHBaseCallback() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            modeBean = new ModeBean();
                            // Each stick's settings are applied only when its key is present and
                            // not JSON null. A missing side keeps the defaults of the new
                            // ModeBean.
                            if (!jsonObject.isNull("left")) {
                                modeBean.updateLeftData(jsonObject.getJSONObject("left"));
                            }
                            if (!jsonObject.isNull("right")) {
                                modeBean.updateRightData(jsonObject.getJSONObject("right"));
                            }
                            updateIcons();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                    }
                });
            }
        }
        // Shortcut icons are fully opaque when their entry has a channel switch on and half
        // transparent otherwise. Entries past index 5 have no view and are skipped by the switch.
        if (shortcutList != null && shortcutList.size() > 0) {
            callBack.resetIcons();
            for (int i = 0; i < shortcutList.size(); i++) {
                ShortcutBean shortcutBean = (ShortcutBean) shortcutList.get(i);
                if (CalculateUtils.hasInterSwitchEnabled(shortcutBean)) {
                    switch (i) {
                        case 0:
                            callBack.getShortcutView0().setAlpha(1.0f);
                            break;
                        case 1:
                            callBack.getShortcutView1().setAlpha(1.0f);
                            break;
                        case 2:
                            callBack.getShortcutView2().setAlpha(1.0f);
                            break;
                        case 3:
                            callBack.getShortcutView3().setAlpha(1.0f);
                            break;
                        case 4:
                            callBack.getShortcutView4().setAlpha(1.0f);
                            break;
                        case 5:
                            callBack.getShortcutView5().setAlpha(1.0f);
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                            callBack.getShortcutView0().setAlpha(0.5f);
                            break;
                        case 1:
                            callBack.getShortcutView1().setAlpha(0.5f);
                            break;
                        case 2:
                            callBack.getShortcutView2().setAlpha(0.5f);
                            break;
                        case 3:
                            callBack.getShortcutView3().setAlpha(0.5f);
                            break;
                        case 4:
                            callBack.getShortcutView4().setAlpha(0.5f);
                            break;
                        case 5:
                            callBack.getShortcutView5().setAlpha(0.5f);
                            break;
                    }
                }
            }
        }
    }

    public String getModelName() {
        return modelName;
    }

    public void stopLoop() {
        keepRunning = false;
    }

    /**
     * Uses the first shortcut whose icon equals ic. When none matches, nothing changes and nothing
     * is sent.
     */
    public void applyShortcut(int ic, boolean isFrontCamera) {
        if (shortcutList != null) {
            ShortcutBean shortcutBean = null;
            for (int i = 0; i < shortcutList.size(); i++) {
                ShortcutBean cur = (ShortcutBean) shortcutList.get(i);
                if (ic == cur.getIcon()) {
                    shortcutBean = cur;
                    break;
                }
            }
            MyApplication app = MyApplication.getInstance();
            if (shortcutBean != null) {
                if (isFrontCamera) {
                    Boolean interSwitch1 = shortcutBean.getInterSwitch1();
                    // Only switched-on channels are overwritten; the others keep their previous
                    // value. The gear is used as given, with a missing gear counting as 0 and a
                    // missing orientation as positive.
                    if (interSwitch1 != null && interSwitch1) {
                        Integer interGear1 = shortcutBean.getInterGear1();
                        interGear1 = interGear1 == null ? 0 : interGear1;
                        Boolean interOrient1 = shortcutBean.getInterOrient1();
                        interOrient1 = interOrient1 == null ? true : interOrient1;
                        if (!interOrient1) {
                            // A false orientation reverses the gear. For example, gear 6 becomes
                            // -6, which sendChannels scales to -50.
                            interGear1 = -interGear1;
                        }
                        angle1 = interGear1;
                        app.startFrameCopy[app.sampleCount + 4] = (byte) angle1;
                    }
                    Boolean interSwitch2 = shortcutBean.getInterSwitch2();
                    if (interSwitch2 != null && interSwitch2) {
                        Integer interGear2 = shortcutBean.getInterGear2();
                        interGear2 = interGear2 == null ? 0 : interGear2;
                        Boolean interOrient2 = shortcutBean.getInterOrient2();
                        interOrient2 = interOrient2 == null ? true : interOrient2;
                        if (!interOrient2) {
                            interGear2 = -interGear2;
                        }
                        angle2 = interGear2;
                        app.startFrameCopy[app.sampleCount + 5] = (byte) angle2;
                    }
                    Boolean interSwitch3 = shortcutBean.getInterSwitch3();
                    if (interSwitch3 != null && interSwitch3) {
                        Integer interGear3 = shortcutBean.getInterGear3();
                        interGear3 = interGear3 == null ? 0 : interGear3;
                        Boolean interOrient3 = shortcutBean.getInterOrient3();
                        interOrient3 = interOrient3 == null ? true : interOrient3;
                        if (!interOrient3) {
                            interGear3 = -interGear3;
                        }
                        angle3 = interGear3;
                        app.startFrameCopy[app.sampleCount + 6] = (byte) angle3;
                    }
                    Boolean interSwitch4 = shortcutBean.getInterSwitch4();
                    if (interSwitch4 != null && interSwitch4) {
                        Integer interGear4 = shortcutBean.getInterGear4();
                        interGear4 = interGear4 == null ? 0 : interGear4;
                        Boolean interOrient4 = shortcutBean.getInterOrient4();
                        interOrient4 = interOrient4 == null ? true : interOrient4;
                        if (!interOrient4) {
                            interGear4 = -interGear4;
                        }
                        angle4 = interGear4;
                    }
                } else {
                    // 清除档位
                    angle1 = angle2 = angle3 = angle4 = 0;
                    // Clears channels 1 to 3 in the shared frame to match the zeroed angles.
                    app.startFrameCopy[4 + app.sampleCount] = 0;
                    app.startFrameCopy[app.sampleCount + 5] = 0;
                    app.startFrameCopy[app.sampleCount + 6] = 0;
                }
                // Runs once per matched shortcut, so the caches reflect whatever angles were set
                // or cleared above.
                sendChannels();
            }
        }
    }

    /**
     * For example, clamp(15, -12, 12) returns 12, clamp(-20, -12, 12) returns -12, and clamp(5,
     * -12, 12) returns 5.
     */
    public final int clamp(int value, int min, int max) {
        return value > max ? max : value < min ? min : value;
    }

    // Scales the -12..12 channel values to -100..100 and queues them per command byte
    public final void sendChannels() {
        MyApplication app = MyApplication.getInstance();
        // Integer division truncates toward zero, so angle 5 gives 500/12 = 41 and angle -12 gives
        // -100.
        int v1 = angle1 * 100 / 12;
        int v2 = angle2 * 100 / 12;
        int v3 = angle3 * 100 / 12;
        int v4 = angle4 * 100 / 12;
        // Command 0xB2 carries the fixed byte 0x22, then channels 1 and 2, then four zero bytes.
        // Each sensorExtra entry set to true flags its cache key.
        app.sensorCache.put((byte) 0xB2, new byte[]{(byte) 0x22, (byte) v1, (byte) v2, 0, 0, 0, 0});
        app.sensorExtra.put((byte) 0xB2, true);
        app.sensorCache.put((byte) 0x30, new byte[]{(byte) v1});
        app.sensorExtra.put((byte) 0x30, true);
        app.sensorCache.put((byte) 0x31, new byte[]{(byte) v2});
        app.sensorExtra.put((byte) 0x31, true);
        app.sensorCache.put((byte) 0x32, new byte[]{(byte) v3});
        app.sensorExtra.put((byte) 0x32, true);
        app.sensorCache.put((byte) 0x33, new byte[]{(byte) v4});
        app.sensorExtra.put((byte) 0x33, true);

        // High bit marks a negative direction
        byte status = (byte) (4 | ((v1 < 0) ? 128 : 0));
        // The payload is a status byte followed by the magnitude. For v1 = -41 the status is 4|128
        // (0x84) and the second byte is 41.
        app.sensorCache.put((byte) 0x60, new byte[]{status, (byte) Math.abs(v1), 0, 0, 0});
        app.sensorExtra.put((byte) 0x60, true);
        byte status1 = (byte) (4 | ((v2 < 0) ? 128 : 0));
        app.sensorCache.put((byte) 0x61, new byte[]{status1, (byte) Math.abs(v2), 0, 0, 0});
        app.sensorExtra.put((byte) 0x61, true);
        byte status2 = (byte) (4 | ((v3 < 0) ? 128 : 0));
        app.sensorCache.put((byte) 0x62, new byte[]{status2, (byte) Math.abs(v3), 0, 0, 0});
        app.sensorExtra.put((byte) 0x62, true);
        byte status3 = (byte) (4 | ((v4 < 0) ? 128 : 0));
        app.sensorCache.put((byte) 0x63, new byte[]{status3, (byte) Math.abs(v4), 0, 0, 0});
        app.sensorExtra.put((byte) 0x63, true);
    }

    public final int computeAxis(Boolean enable, String orient, String modeText, int x, int y) {
        // An empty orientation counts as positive. Any non-empty text other than "true" counts as
        // reversed.
        boolean dir = TextUtils.isEmpty(orient) ? true : "true".equals(orient);
        // Null or empty mode text becomes "" so that the string switch in computeAxisValue can run
        // and fall through to 0.
        String mode = TextUtils.isEmpty(modeText) ? "" : modeText;
        return computeAxisValue(enable, dir, mode, x, y);
    }

    /**
     * Maps one stick position to a signed contribution. For example, with mode "x-y", dir false,
     * x=3 and y=5, the result is 5-3 = 2. An unknown mode or enable=false gives 0.
     */
    public final int computeAxisValue(boolean enable, boolean dir, String mode, int x, int y) {
        if (enable) {
            switch (mode) {
                case "x":
                    return dir ? x : -x;
                case "y":
                    return dir ? y : -y;
                case "x+y":
                    return dir ? x + y : -x - y;
                case "x-y":
                    return dir ? x - y : y - x;
            }
        }
        return 0;
    }

    public final void updateIcons() {
        if (modeBean != null) {
            // A missing icon id becomes 0. Labels are only made visible for positive ids and are
            // never hidden here.
            int leftDrawable = modeBean.getLeftIcon() == null ? 0 : modeBean.getLeftIcon();
            callBack.getLeftHandshake().setImage(leftDrawable);
            if (leftDrawable > 0) {
                callBack.getLeftLabel().setVisibility(View.VISIBLE);
            }
            int rightDrawable = modeBean.getRightIcon() == null ? 0 : modeBean.getRightIcon();
            callBack.getRightHandshake().setImage(rightDrawable);
            if (rightDrawable > 0) {
                callBack.getRightLabel().setVisibility(View.VISIBLE);
            }
        }
    }
}
