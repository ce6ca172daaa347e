/*
 * onCreate sets the static instance first, initialises the libraries in a fixed order and ends by
 * requesting the catalogue. A good response fills three structures kept in step by branch:
 * productBranches and specificationLists share indexes, and videoMap is keyed by branch id. A
 * failure sets the network error flags instead. The sensor and power fields are written from
 * outside; updatePowerLevel, notifyDataChanged and buildSensorSummary turn them into a power level
 * and display texts. The BLE icon and the power label are single views made with the application
 * context on first request and then reused.
 */
package com.robot.td.minirobot.base;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.robot.td.minirobot.flutter.main.FlutterManager;
import com.robot.td.minirobot.flutter.tools.AppActivityManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.presenter.service.UsbService;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.view.BleImageView;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LangUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application: global state, the kit catalogue loaded at start, and the robot link state that
 * BluetoothReciverService writes and the presenters read.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate and never cleared; getInstance returns null if called before then.
     */
    public static MyApplication instance;
    public HttpProxyCacheServer proxyCacheServer;

    /**
     * dataReady turns true only after a fully parsed catalogue; both network flags are set
     * together on failure, and nothing in this class resets any of the three.
     */
    public boolean dataReady, networkErrorFlag, networkError;
    /**
     * A single listener: setDataLoadCallBack replaces the previous one, and with none set a
     * finished load shows only in the flags.
     */
    public DataLoadCallBack dataLoadCallBack;
    /**
     * Kept in step by parseCatalog: specificationLists.get(i) holds the specs of
     * productBranches.get(i). Both are only appended to, never cleared here.
     */
    public ArrayList<ModelBean> productBranches = new ArrayList<>();
    public ArrayList<ArrayList<ModelBean>> specificationLists = new ArrayList<>();
    /**
     * Raw map from branch id to that branch's ArrayList of video beans; a branch id seen twice
     * keeps only the later list.
     */
    public HashMap videoMap = new HashMap();
    public ArrayList<String> extraList = new ArrayList<>();
    public String firstVideoUrl;

    // Control frames: 14 bytes when the robot's status frames carry a sensor count, 13 when not.
    public byte[] startFrame = {(byte) 0xFF, (byte) 0xFE, 9, 1, 4, 0, 0, 0, 0, 0, 0, 0, (byte) 0xFD, (byte) 0xFC};
    public byte[] stopFrame = {(byte) 0xFF, (byte) 0xFE, 8, 4, 0, 0, 0, 0, 0, 0, 0, (byte) 0xFD, (byte) 0xFC};
    public byte[] startFrameCopy = stopFrame;
    public int sampleCount, sensorCount, rawPowerValue, packetsPerSecond;
    public int sensorFlagA, sensorFlagB, sensorFlagC, sensorFlagD, sensorFlagE, sensorFlagF, sensorFlagG, sensorFlagH, sensorFlagI;
    public boolean flagChecked;
    public int[] sensorValues = new int[6];
    public String deviceCode = "000000";
    /**
     * Concurrent maps, so copying or iterating them, as buildSensorSummary does, does not throw
     * while entries change.
     */
    public Map<String, int[]> sensorData = new ConcurrentHashMap<>();
    public Map<String, Long> sensorTimes = new ConcurrentHashMap<>();
    public Map<Byte, byte[]> sensorCache = new ConcurrentHashMap<>();
    public Map<Byte, Boolean> sensorExtra = new ConcurrentHashMap<>();
    public Map<String, String[]> sensorGroups = new HashMap<>();
    /**
     * powerLevel starts at the top level, 4, until updatePowerLevel runs; deviceState 0 together
     * with a disconnected service blanks the power label.
     */
    public int powerLevel = 4, deviceState, faceMode, sensorMode;
    public String faceJson;
    public String debugText = "", receivedText = "", sensorSummary = "";
    public int micValue, sensor1Value, sensor2Value, gyroX, gyroY, gyroA, extraSensorValue, sensorState;

    public UsbService usbService;
    public LelinkServiceInfo lelinkServiceInfo;
    public String currentDevice;
    public Map<String, String> deviceMap = new HashMap<>();

    /**
     * One instance each, made on first request; a View has only one parent, so it must leave one
     * layout before another can add it.
     */
    public BleImageView bleImageView;
    public TextView powerImageView;
    public final ConnectionIndicator connectionIndicator = new ConnectionIndicator();

    public interface DataLoadCallBack {
        void onDataLoaded();

        void onDataLoadFailed();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Needs a context of this app, because the application context is cast to MyApplication; the
     * server is built on the first call and reused.
     */
    public static HttpProxyCacheServer getProxyCacheServer(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        if (app.proxyCacheServer == null) {
            app.proxyCacheServer = new HttpProxyCacheServer.Builder(app).build();
        }
        return app.proxyCacheServer;
    }

    @Override
    public void attachBaseContext(Context base) {
        // The chosen language, applied as BaseActivity does, so that texts read through ResUtils
        // and Utils carry it too. SpUtils needs the instance that onCreate sets: its file is read here.
        int language = base.getSharedPreferences("ralretro", Context.MODE_PRIVATE).getInt("SuperBot_language", 0);
        super.attachBaseContext(LangUtils.applyLanguage(base, language));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initialisation below, so code run from those calls can already reach
        // getInstance.
        instance = this;
        // Views inflated with the application context (Utils.inflate) need the app's AppCompat theme.
        setTheme(getApplicationInfo().theme);
        Global.init(this);
        // blankj utilcode starts from its manifest provider, which this build does not merge.
        com.blankj.utilcode.util.Utils.init(this);
        // Registered before any activity exists, so the manager sees every activity from the first
        // one on.
        registerActivityLifecycleCallbacks(AppActivityManager.getInstance());
        // Fresco must be initialised before any Fresco drawee view is created.
        Fresco.initialize(this);
        // The say block, the course player and DRouter's /open_flutter_screen expect the Flutter engine's
        // plug-ins and route to exist before any Flutter page opens: the "/" engine registers both.
        FlutterManager.getEngineId(this, "/");
        // The catalogue request starts last, after all of the initialisation above.
        loadCatalog();
    }

    /**
     * Starts the SDKs that may run only after the privacy agreement.
     */
    public void initSdks() {
        // The consent result goes to the SDK before its init call.
        UMConfigure.submitPolicyGrantResult(this, true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * Replaces any earlier callback; null stops results from being reported.
     */
    public void setDataLoadCallBack(DataLoadCallBack callBack) {
        dataLoadCallBack = callBack;
    }

    public void loadCatalog() {
        // Each response leads to at most one callback. A transport error, a false success flag or
        // a JSON error all go to onCatalogFailed, and only a fully parsed body reaches the success
        // branch below.
        CHOkHttpHelper.getInstance().get(CHOkHttpHelper.CATALOG_URL, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                onCatalogFailed();
            }

            @Override
            public void onSuccess(String jsonResultStr) {
                try {
                    JSONObject result = new JSONObject(jsonResultStr);
                    // optBoolean gives false for a missing key, so a body without success counts
                    // as a failure.
                    if (!result.optBoolean("success")) {
                        onCatalogFailed();
                        return;
                    }
                    parseCatalog(result.getJSONObject("entity"));
                } catch (JSONException e) {
                    LogUtils.warn(e);
                    onCatalogFailed();
                    return;
                }
                // Set before the callback, so the listener already sees the data as ready.
                dataReady = true;
                // The splash and InitActivity navigate from onDataLoadFailed() and show the network
                // error from onDataLoaded(): the names are swapped at the callers, so ready data
                // is reported through onDataLoadFailed().
                if (dataLoadCallBack != null) {
                    dataLoadCallBack.onDataLoadFailed();
                }
            }
        });
    }

    public void onCatalogFailed() {
        // Both flags are set; dataReady is left as it was.
        networkErrorFlag = networkError = true;
        // Swapped as above: the callers show the network error from onDataLoaded().
        if (dataLoadCallBack != null) {
            dataLoadCallBack.onDataLoaded();
        }
    }

    public void parseCatalog(JSONObject entity) throws JSONException {
        // Required keys: branches; per branch ProductBranchId, Name and specs; per spec Name and
        // ProductSpecificationId. A missing one throws JSONException and leaves the branches added
        // before it in the lists. IconUrl and the videos array are optional.
        JSONArray branches = entity.getJSONArray("branches");
        for (int i = 0; i < branches.length(); i++) {
            JSONObject branch = branches.getJSONObject(i);
            String branchId = branch.getString("ProductBranchId");
            productBranches.add(new ModelBean(branch.optString("IconUrl"), branch.getString("Name"), null, branchId, branch, null));
            ArrayList<ModelBean> specs = new ArrayList<>();
            JSONArray specArray = branch.getJSONArray("specs");
            for (int j = 0; j < specArray.length(); j++) {
                JSONObject spec = specArray.getJSONObject(j);
                specs.add(new ModelBean(spec.optString("IconUrl"), spec.getString("Name"), null, spec.getString("ProductSpecificationId"), spec));
            }
            specificationLists.add(specs);
            ArrayList<ModelBean> videos = new ArrayList<>();
            JSONArray videoArray = branch.optJSONArray("videos");
            // A branch without videos still gets an empty list in videoMap, because the null check
            // sits in the loop condition.
            for (int j = 0; videoArray != null && j < videoArray.length(); j++) {
                JSONObject video = videoArray.getJSONObject(j);
                videos.add(new ModelBean(video.optString("IconUrl"), video.getString("Name"), 24, video));
            }
            videoMap.put(branchId, videos);
        }
        // optString yields the empty string when the key is absent.
        firstVideoUrl = entity.optString("firstVideoUrl");
    }

    /**
     * Index of the bean whose code is code; 0 (the first) when none has it.
     */
    public int indexOfProduct(String code, ArrayList<ModelBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // Beans with a null code are skipped and the first match wins; an empty list also
            // yields 0, an index it does not have.
            if (list.get(i).getCode() != null && list.get(i).getCode().equals(code)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Power as sent by the robot, in percent; level 0 to 4 (at or below 1 the camera is refused).
     */
    public void updatePowerLevel(int value) {
        rawPowerValue = value;
        int percent = Math.max(0, Math.min(100, value));
        // The clamped percent rounded up to quarters: 0 gives 0, 1 to 25 give 1, 60 gives
        // (60+24)/25 = 3, and 100 or more gives 4; negatives give 0.
        powerLevel = (percent + 24) / 25;
        // Only the label refresh goes through Utils.runOnUiThread; the fields above are set on the
        // calling thread.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatePowerView();
            }
        });
    }

    public void setDeviceState(int state) {
        deviceState = state;
        updatePowerView();
    }

    public void updatePowerView() {
        if (powerImageView != null) {
            // Shows the raw value, not the clamped one: a report of 150 reads 150% while
            // powerLevel is 4.
            powerImageView.setText(deviceState == 0 && !BluetoothReciverService.getInstance(this).connected ? "" : rawPowerValue + "%");
        }
    }

    /**
     * Rebuilds the display texts from the latest robot frames.
     */
    public void notifyDataChanged() {
        // Receiving data sets the device state to 1, so the next updatePowerView shows a
        // percentage; this method does not refresh the label itself.
        deviceState = 1;
        micValue = sensorFlagG;
        sensor1Value = sensorFlagB;
        sensor2Value = sensorFlagC;
        extraSensorValue = sensorFlagD;
        sensorState = sensorFlagF;
        // The AE entry, when present, must hold at least three values, read in order as gyroX,
        // gyroY and gyroA.
        int[] gyro = sensorData.get("AE");
        if (gyro != null) {
            gyroX = gyro[0];
            gyroY = gyro[1];
            gyroA = gyro[2];
        }
        buildSensorSummary();
        // Example: 20 packets a second, power 80 and 3 sensors give pps:20 power:80 sensors:3,
        // then a newline, then receivedText.
        debugText = "pps:" + packetsPerSecond + " power:" + rawPowerValue + " sensors:" + sensorCount + "\n" + receivedText;
    }

    public void buildSensorSummary() {
        StringBuilder builder = new StringBuilder();
        // A sorted copy orders the lines by key, for example AA: 1,2 then AE: 5,6,7, joined by
        // newlines with none at the end; an empty map gives an empty summary.
        for (Map.Entry<String, int[]> entry : new TreeMap<>(sensorData).entrySet()) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(entry.getKey()).append(": ");
            int[] values = entry.getValue();
            for (int i = 0; i < values.length; i++) {
                builder.append(i > 0 ? "," : "").append(values[i]);
            }
        }
        sensorSummary = builder.toString();
    }

    public View getOrCreateBleImageView() {
        if (bleImageView == null) {
            bleImageView = new BleImageView(this);
            // If the service is already connected when the icon is first made, the icon is steady
            // from the start.
            if (BluetoothReciverService.getInstance(this).connected) {
                bleImageView.stopAnimation();
            }
        }
        return bleImageView;
    }

    public View getOrCreatePowerImageView() {
        if (powerImageView == null) {
            powerImageView = new TextView(this);
            powerImageView.setGravity(Gravity.CENTER);
            // Filled at once, so the label is correct before the first power update arrives.
            updatePowerView();
        }
        return powerImageView;
    }

    public ConnectionIndicator getConnectionIndicator() {
        return connectionIndicator;
    }

    /**
     * Returns the shared service through getInstance, the same object the power label checks.
     */
    public BluetoothReciverService getHardwareManager() {
        return BluetoothReciverService.getInstance(this);
    }

    /**
     * Shows the link state on the shared BLE icon: steady when connected, blinking when not.
     */
    public class ConnectionIndicator {
        /**
         * Both methods change the icon only if it has been created; showDisconnected also
         * refreshes the power label, which may blank it.
         */
        public void showConnected() {
            if (bleImageView != null) {
                bleImageView.stopAnimation();
            }
        }

        public void showDisconnected() {
            if (bleImageView != null) {
                bleImageView.startAnimation();
            }
            updatePowerView();
        }
    }
}
