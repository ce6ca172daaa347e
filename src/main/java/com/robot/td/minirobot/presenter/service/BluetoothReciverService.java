/*
 * Keeps one shared BLE link to a device. It scans for devices whose name carries a fixed marker
 * and connects by remembered address or by signal strength. After the MTU step it sets up
 * whichever of three services the device offers: a data service, a service handed to BleOTAClient,
 * and a Blufi service handed to BlufiClient. On the data service, the first notification marks the
 * link connected, opens a session row through DBUtils3_0 and starts a two-second watchdog that
 * tears the link down when notifications stop. Each notification is parsed into shared state on
 * MyApplication and then passed to the data listener, while the flags connecting, connected and
 * busy keep the GATT callbacks, the watchdog and reset from acting on each other.
 * registerStateReceiver checks the adapter and starts the first scan; destroy undoes its
 * registration.
 */
package com.robot.td.minirobot.presenter.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;

import blufi.espressif.BlufiClient;
import blufi.espressif.params.BlufiParameter;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.db.DBUtils3_0;
import com.robot.td.minirobot.model.db.bean.DeviceConnectBean;
import com.robot.td.minirobot.presenter.service.ota.BleOTAClient;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 蓝牙接收服务类
 * <p>
 * 此类负责处理与蓝牙设备的通信，包括数据的接收、连接的管理、扫描设备等功能。
 * 通过getInstance获取共享实例。
 * 包含了一些方法用于连接蓝牙设备、解析通信数据、处理扫描结果等。
 * 同时也定义了一些内部类和接口来支持蓝牙功能的实现和数据传递。
 */
@SuppressLint("MissingPermission")
public class BluetoothReciverService {
    /**
     * 单例实例。
     */
    public static BluetoothReciverService instance;

    /**
     * Context对象。
     */
    public Context context;

    /**
     * BluetoothDevice对象。用于存储当前连接或扫描到的蓝牙设备。
     */
    public BluetoothDevice device = null;

    /**
     * BluetoothAdapter对象。用于控制蓝牙适配器的功能。
     */
    public BluetoothAdapter adapter;

    /**
     * LeScanCallback接口。用于接收低功耗蓝牙扫描的结果。
     */
    public BluetoothAdapter.LeScanCallback leScanCallback = null;

    /**
     * BluetoothGatt对象。用于与BLE设备进行通信。
     */
    public BluetoothGatt gatt;

    /**
     * BluetoothGattCharacteristic对象。用于写入数据到BLE设备。
     */
    public BluetoothGattCharacteristic writeCharacteristic;

    /**
     * BluetoothGattCharacteristic对象。用于从BLE设备接收通知。
     */
    public BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * BluetoothGattCharacteristic对象。用于写入数据到BLE设备备用写特征。
     */
    public BluetoothGattCharacteristic altWriteCharacteristic = null;

    /**
     * ScanCallback对象。用于接收低功耗蓝牙扫描的结果。
     */
    public ScanCallback scanCallback = null;

    /**
     * OTA（Over-The-Air）客户端。用于处理空中无线更新功能。
     */
    public BleOTAClient otaClient;

    /**
     * BluetoothStateReciver对象。用于接收蓝牙状态变化的广播。
     */
    public BluetoothStateReciver stateReceiver = null;

    /**
     * Blufi客户端。用于处理BLE Wi-Fi配置功能。
     */
    public BlufiClient blufiClient;

    /**
     * BLEDataListener接口。用于处理从蓝牙设备接收到的数据。
     */
    public BLEDataListener dataListener;

    /**
     * BLEStateListener接口。用于处理蓝牙设备的状态变化。
     */
    public BLEStateListener stateListener;

    /**
     * InfraredDataListener接口。用于处理从红外设备接收到的数据。
     */
    public InfraredDataListener infraredListener;

    /**
     * 指示是否启用蓝牙服务。可用于控制是否执行蓝牙扫描和连接操作。
     */
    public boolean enabled = true;

    /**
     * 指示蓝牙设备是否处于连接状态。
     */
    public boolean connected = false;

    /**
     * 指示是否正在与蓝牙设备进行握手操作。
     */
    public boolean handshaking;

    /**
     * 指示是否正在连接蓝牙设备。
     */
    public boolean connecting = false;

    /**
     * 指示蓝牙服务是否处于忙碌状态，可能用于限制新的操作。
     */
    public boolean busy = false;

    /**
     * 最大传输单元（MTU）的大小。
     */
    public int mtuSize = 20;

    /**
     * 握手重试次数。
     */
    public int retryCount;

    /**
     * 连接计时器。用于定时检查是否仍在接收数据。
     */
    public Timer connectTimer;

    /**
     * 帧长度。用于处理从BLE设备接收到的帧数据。
     */
    public int frameLength = 0;

    /**
     * 帧偏移量。用于处理从BLE设备接收到的帧数据。
     */
    public int frameOffset = 0;

    /**
     * 帧缓冲区。用于存储从BLE设备接收到的帧数据。
     */
    public byte[] frameBuffer;

    /**
     * 帧校验和。用于验证从BLE设备接收到的帧数据的完整性。
     */
    public byte frameChecksum;

    /**
     * 复位计时器。用于在一段时间后将传感器值清零。
     */
    public Timer resetTimer;

    /**
     * 设备编码复位计时器。用于在一段时间后清除设备编码。
     */
    public Timer clearTimer;

    /**
     * 上一数据包的时间戳。用于计算数据包之间的时间间隔。
     */
    public long lastPacketTime;

    /**
     * 数据包计数器。用于记录接收到的数据包数量。
     */
    public int packetCount;

    /**
     * 是否已经接收到数据。
     */
    public boolean dataReceived;

    /**
     * Apps attached to the USB serial link as clients; UsbService hands them the raw bytes.
     * This app attaches none.
     */
    public int clientCount;

    /**
     * 获取单例实例的静态方法
     *
     * @param context Context对象
     * @return 单例实例
     */
    public static BluetoothReciverService getInstance(Context context) {
        // Double-checked creation: only the first caller's context is stored, and later calls
        // return the existing instance unchanged, ignoring the context they pass.
        if (null == instance) {
            synchronized (BluetoothReciverService.class) {
                if (null == instance) {
                    instance = new BluetoothReciverService(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     *
     * @param context Context对象
     */
    public BluetoothReciverService(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            adapter = manager.getAdapter();
        }
        // The legacy LeScanCallback is chosen when there is no adapter or getBluetoothLeScanner()
        // returns null, which Android does while Bluetooth is off. The choice is made once here,
        // and startScan and stopScan branch on which of the two callbacks is non-null.
        if (adapter == null || adapter.getBluetoothLeScanner() == null) {
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice foundDevice, final int rssi, byte[] scanRecord) {
                    // Both scan styles pass their result through Utils.runOnUiThread before
                    // handleScanResult, so either callback ends in the same handling.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleScanResult(foundDevice, rssi);
                        }
                    });
                }
            };
        } else {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleScanResult(result.getDevice(), result.getRssi());
                        }
                    });
                }
            };
        }
        // Each table lists hex codes that parseSensorFrame accepts as type codes. The number a
        // table is stored under in commandTypes is the count of payload bytes after the code,
        // since each switch case consumes exactly that many. commandTypes already exists here
        // because field initializers run before the constructor body, even though its declaration
        // comes later in the class.
        String[] FF40CMD = new String[]{"2C", "2D", "2E", "2F", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "3A", "3B", "3C", "3D", "3E", "3F", "40", "41", "42", "43", "44", "45", "46", "47", "78", "79", "7A", "7B", "48", "49", "4A", "4B", "50", "51", "52", "53", "54", "55", "56", "57", "AA", "A1", "A2", "A8", "AC", "AB", "08", "09", "0A", "0B", "0C", "0D", "0E", "0F", "10", "11", "12", "13", "6C", "6D", "6E", "6F", "68", "69", "6A", "6B",};
        String[] FF44CMD = new String[]{"1C", "1D", "1E", "1F", "18", "19", "1A", "1B", "24", "25", "26", "27", "28", "29", "2A", "2B", "58", "59", "5A", "5B", "5C", "5D", "5E", "5F", "B4",};
        String[] FF44CMD2 = new String[]{"04", "05", "06", "07", "A0", "A3",};
        String[] FF44CMD3 = new String[]{"14", "15", "16", "17", "B1",};
        String[] FFBBCMD = new String[]{"20", "21", "22", "23", "AE", "04", "05", "06",};
        String[] FFB2CMD = new String[]{"64", "B2", "65",};
        String[] FFBBCMD2 = new String[]{"60", "61", "62", "63", "70", "71", "72", "73",};
        for (int i = 0; i < FF40CMD.length; i++) {
            commandTypes.put(FF40CMD[i], 1);
        }
        for (int i = 0; i < FF44CMD.length; i++) {
            commandTypes.put(FF44CMD[i], 2);
        }
        for (int i = 0; i < FF44CMD2.length; i++) {
            commandTypes.put(FF44CMD2[i], 3);
        }
        for (int i = 0; i < FF44CMD3.length; i++) {
            commandTypes.put(FF44CMD3[i], 4);
        }
        // The codes 04, 05 and 06 appear in both FF44CMD2 and FFBBCMD. This loop runs after the
        // FF44CMD2 loop, so put overwrites them and they end mapped to 6, the case that steps over
        // them without storing.
        for (int i = 0; i < FFBBCMD.length; i++) {
            commandTypes.put(FFBBCMD[i], 6);
        }
        for (int i = 0; i < FFB2CMD.length; i++) {
            commandTypes.put(FFB2CMD[i], 9);
        }
        for (int i = 0; i < FFBBCMD2.length; i++) {
            commandTypes.put(FFBBCMD2[i], 7);
        }
    }

    /**
     * 此对象用于存储蓝牙命令的类型。
     */
    public HashMap commandTypes = new HashMap();

    /**
     * 连接设备
     *
     * @param device 要连接的蓝牙设备
     */
    public void connect(BluetoothDevice device) {
        // A plain connect stops the scan first; connectDevice(device, true) keeps scanning.
        connectDevice(device, false);
    }

    /**
     * 连接设备
     *
     * @param device    要连接的蓝牙设备
     * @param reconnect 为true时不停止扫描
     */
    public void connectDevice(BluetoothDevice device, boolean reconnect) {
        // The stored device lets handleScanResult reconnect to this address later, because a scan
        // hit with a matching address connects even below the signal threshold.
        this.device = device;
        if (!reconnect) {
            stopScan();
        }
        // busy is raised before disconnect so that, during setup, the watchdog and the first
        // disconnect branch of onConnectionStateChange skip handleDisconnect. It is lowered only
        // when a connection completes.
        busy = true;
        disconnect();
        // With autoConnect false, Android makes a direct connection attempt instead of waiting for
        // the device to appear; all results arrive in gattCallback.
        gatt = device.connectGatt(context, false, gattCallback);
        if (stateListener != null) {
            stateListener.onConnecting(device);
        }
        // While connecting is true, a STATE_DISCONNECTED for this GATT reaches handleDisconnect,
        // and registerStateReceiver reports onConnecting.
        connecting = true;
        LogUtils.info("开始连接");
    }

    /**
     * 此对象用于管理连接信息。
     */
    public DeviceConnectBean connectBean = null;

    /**
     * 此对象用于管理GATT回调。
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Setup is a chain: STATE_CONNECTED asks for an MTU, onMtuChanged starts service
        // discovery, and onServicesDiscovered wires the services. connected is not set here.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtils.info("----------状态改变");
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                // When the MTU request cannot be sent, onMtuChanged is called directly with status
                // 20000. That is not GATT_SUCCESS, so mtuSize keeps its current value and
                // discovery still starts.
                if (!gatt.requestMtu(517)) {
                    onMtuChanged(gatt, 517, 20000);
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                LogUtils.info("系统知道设备断开了");
                // Once an OTA or Blufi client exists, a drop is handled unless busy is set.
                // Otherwise only a drop on the current GATT while still connecting is handled,
                // which filters callbacks from a GATT that connectDevice already replaced. A drop
                // on a data connection that has completed reaches neither branch and is left to
                // the watchdog.
                if ((otaClient != null || blufiClient != null) && !busy) {
                    handleDisconnect();
                } else if (connecting && gatt == BluetoothReciverService.this.gatt) {
                    connecting = false;
                    handleDisconnect();
                }
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // For the data service, the notify characteristic is subscribed and both write
                // characteristics are kept for sendData. The link is marked connected only on the
                // first notification in onCharacteristicChanged.
                BluetoothGattService service = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
                if (service != null) {
                    // The old watchdog must be cancelled and nulled, because
                    // onCharacteristicChanged starts the connected-session setup only while
                    // connectTimer is null.
                    if (connectTimer != null) {
                        connectTimer.cancel();
                        connectTimer = null;
                    }
                    notifyCharacteristic = service.getCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
                    enableNotification(gatt, notifyCharacteristic, true);
                    writeCharacteristic = service.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
                    // altWriteCharacteristic stays null if the service lacks it; sendData uses it
                    // only when writeCharacteristic is null.
                    altWriteCharacteristic = service.getCharacteristic(UUID.fromString("6e400004-b5a3-f393-e0a9-e50e24dcca9e"));
                }
                // This lookup uses BleOTAClient.SERVICE_UUID. Finding it completes the connection
                // at once, and from then on notifications, descriptor writes and characteristic
                // writes all go to the OTA client.
                BluetoothGattService blufiService = gatt.getService(BleOTAClient.SERVICE_UUID);
                if (blufiService != null) {
                    // The OTA client receives mtuSize as it stands after onMtuChanged for this
                    // connection.
                    otaClient = new BleOTAClient(context, gatt, mtuSize);
                    otaClient.setService(blufiService);
                    if (stateListener != null) {
                        stateListener.onConnected(BluetoothReciverService.this.gatt.getDevice(), true);
                    }
                    connecting = false;
                    setConnected(true);
                    busy = false;
                }
                // For the Blufi service, the stored device goes to a new BlufiClient and connect()
                // is called. Its callback requests MTU 512 once its GATT reports connected. Like
                // the OTA path, this completes the connection immediately.
                BluetoothGattService service1 = gatt.getService(BlufiParameter.UUID_SERVICE);
                if (service1 != null) {
                    blufiClient = new BlufiClient(context, device);
                    blufiClient.setGattCallback(new BluetoothGattCallback() {
                        @Override
                        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                            if (newState == BluetoothProfile.STATE_CONNECTED) {
                                gatt.requestMtu(512);
                            }
                        }
                    });
                    blufiClient.connect();
                    if (stateListener != null) {
                        stateListener.onConnected(BluetoothReciverService.this.gatt.getDevice(), true);
                    }
                    connecting = false;
                    setConnected(true);
                    busy = false;
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Any successful exchange sets mtuSize to 463 whatever mtu was granted, and a failure
            // leaves it as is. Discovery starts in both cases, so a refused MTU does not stall
            // setup.
            super.onMtuChanged(gatt, mtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtuSize = 463;
            }
            gatt.discoverServices();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Descriptor and characteristic write results are used only by the OTA client; without
            // one they are dropped.
            if (otaClient != null) {
                otaClient.onDescriptorWrite(descriptor, status);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (otaClient != null) {
                otaClient.onCharacteristicWrite(characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // When an OTA client is present, notifications go only to it, bypassing the parsing,
            // watchdog and session bookkeeping below.
            if (otaClient != null) {
                otaClient.onCharacteristicChanged(characteristic);
            } else {
                // dataReceived is the heartbeat: the watchdog clears it every two seconds and any
                // notification sets it again.
                dataReceived = true;
                // A null connectTimer marks the first notification of a data connection. This
                // block runs once per connection: it marks the link connected, starts the
                // handshake with retryCount at 0, and opens a session record.
                if (connectTimer == null) {
                    handshaking = true;
                    retryCount = 0;
                    connectBean = new DeviceConnectBean();
                    connectBean.setStartConnectTime(System.currentTimeMillis());
                    DBUtils3_0.insert(connectBean);
                    // The watchdog saves this session if the app is killed before it ends.
                    SpUtils.putLong("connectStartTime", connectBean.getStartConnectTime());
                    ContextCompat.startForegroundService(context, new Intent(context, CHMonitorAppKillService.class));
                    // The address is saved under Last_Connected_Ble. gatt here is the service's
                    // current GATT, not the callback parameter.
                    SpUtils.putString("Last_Connected_Ble", BluetoothReciverService.this.gatt.getDevice().getAddress());
                    if (stateListener != null) {
                        stateListener.onConnected(BluetoothReciverService.this.gatt.getDevice(), true);
                    }
                    connecting = false;
                    setConnected(true);
                    busy = false;
                    LogUtils.info("创建了线程--");
                    connectTimer = new Timer();
                    // The first run is immediate (delay 0) and only clears the flag set just
                    // above. After that, a two-second period with no notification closes the
                    // session row, sets connectStartTime to -1 and calls handleDisconnect unless
                    // busy is set. If busy stays set, the timer keeps running and later empty
                    // periods only log, since the row is already closed.
                    connectTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!dataReceived) {
                                if (connectBean != null) {
                                    connectBean.setEndConnectTime(System.currentTimeMillis());
                                    DBUtils3_0.update(connectBean);
                                    connectBean = null;
                                    SpUtils.putLong("connectStartTime", -1L);
                                }
                                if (!busy) {
                                    handleDisconnect();
                                }
                                LogUtils.info("断了--");
                            }
                            dataReceived = false;
                        }
                    }, 0, 2000);
                }
                // Notifications are parsed only when no USB link is connected, so a connected
                // UsbService wins as data source. The watchdog above still runs either way.
                if (MyApplication.getInstance().usbService == null || !MyApplication.getInstance().usbService.connected) {
                    parseData(characteristic.getValue());
                }
            }
        }
    };

    /**
     * 传入Uart的数据解析
     *
     * @param data 接收到的数据
     */
    public void parseData(final byte[] data) {
        MyApplication app = MyApplication.getInstance();
        // A frameLength above zero means a frame announced by an FFFE07 header is being collected,
        // so the whole packet is payload and never parsed as a command. Bytes beyond the announced
        // length are dropped. Example: length 5 with packets of 3 and 4 bytes copies 3, then
        // min(4, 2) = 2, which completes the frame.
        if (frameLength > 0) {
            int count = Math.min(data.length, frameLength - frameOffset);
            System.arraycopy(data, 0, frameBuffer, frameOffset, count);
            frameOffset += count;
            if (frameOffset >= frameLength) {
                // The checksum is the byte sum of the whole buffer, wrapping on byte overflow, and
                // must equal the header's byte; a mismatch discards the frame silently. Either way
                // the state is cleared, so the next packet is parsed normally.
                byte calSum = 0;
                for (byte b : frameBuffer) {
                    calSum += b;
                }
                if (calSum == frameChecksum) {
                    if (infraredListener != null) {
                        infraredListener.onInfraredData(frameBuffer, frameChecksum);
                        LogUtils.debug("===" + frameBuffer.length);
                    }
                }
                frameLength = 0;
                frameChecksum = 0;
            }
            return;
        }
        // The command checks read bytes 0, 1 and 3, so shorter packets are ignored.
        if (data == null || data.length < 4) {
            return;
        }
        String extractedCommand = CalculateUtils.toHex(data[0], data[1], data[3]);
        // The FFFE04 reply ends the handshake. Its device ID is built from bytes 4 to 9 joined
        // with dashes and is stored only while a session record is open. This packet, like FFFE07,
        // returns early, so it is neither counted in the packet rate nor passed to dataListener.
        if (extractedCommand.equals("FFFE04")) {
            if (data.length < 10) {
                return;
            }
            handshaking = false;
            StringBuilder deviceID = new StringBuilder(CalculateUtils.toHex(data[4]) + "-" + CalculateUtils.toHex(data[5]) + "-" + CalculateUtils.toHex(data[6]) + "-" + CalculateUtils.toHex(data[7]) + "-" + CalculateUtils.toHex(data[8]) + "-" + CalculateUtils.toHex(data[9]));
            LogUtils.info("----------DeviceID:" + deviceID);
            if (connectBean != null) {
                connectBean.setDeviceID(deviceID.toString());
                SpUtils.putString("deviceID", deviceID.toString());
            }
            return;
        } else if (extractedCommand.equals("FFFE07")) {
            if (data.length < 7) {
                return;
            }
            int length = CalculateUtils.toInt16(data[4], data[5]);
            if (length < 0) {
                return;
            }
            frameLength = length;
            frameBuffer = new byte[frameLength];
            frameOffset = 0;
            frameChecksum = data[6];
            return;
        }
        // While handshaking, each ordinary packet triggers another handshake send, up to the limit
        // in sendHandshake.
        if (handshaking) {
            sendHandshake();
        }
        final long now = System.currentTimeMillis();
        // Packet rate over windows that start at lastPacketTime. Packets within 1000 ms of the
        // window start are counted; the first later packet publishes the count to
        // app.packetsPerSecond and opens a new window at 1. Example: 25 packets in the first
        // second, then one at 1.2 s, publishes 25.
        if (now - lastPacketTime <= 1000) {
            packetCount++;
        } else {
            app.packetsPerSecond = packetCount;
            packetCount = 1;
            lastPacketTime = now;
        }
        // Only FFA5 and FFFE packets update sensor state, but every packet reaching this point is
        // stored as receivedText and forwarded to dataListener on the UI thread.
        if (CalculateUtils.toHex(data[0], data[1]).equals("FFA5")) {
            parseSensorFrame(data, app, now);
        } else if (CalculateUtils.toHex(data[0], data[1]).equals("FFFE")) {
            parseStatusFrame(data, app, now);
        }
        app.receivedText = CalculateUtils.toHex(data);
        app.notifyDataChanged();
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dataListener != null) {
                    dataListener.onDataReceived(data);
                }
            }
        });
    }

    /**
     * 解析以FFFE开头的状态帧（长度为10、11或19）
     */
    public final void parseStatusFrame(byte[] data, final MyApplication app, long timeStamp) {
        // Only lengths 10, 11 and 19 are accepted. Any other FFFE packet is still forwarded by
        // parseData but leaves sensor state untouched.
        if (data.length != 10 && data.length != 11 && data.length != 19) {
            return;
        }
        // sampleCount is an index shift. It is 0 for length 10; otherwise it is 1, because byte 3
        // then holds the count stored under AA and every later field moves one byte right.
        // Example: power is read from bytes 3 and 4 at length 10, but from bytes 4 and 5 at
        // lengths 11 and 19.
        if (data.length == 10) {
            app.sampleCount = 0;
            app.flagChecked = false;
            // startFrameCopy is what sendData(null) sends. The short frame switches it to
            // app.stopFrame unless its length is already 13; the longer frames switch it to
            // app.startFrame unless its length is already 14.
            if (app.startFrameCopy.length != 13) {
                app.startFrameCopy = app.stopFrame;
            }
        } else {
            app.flagChecked = true;
            app.sampleCount = 1;
            app.sensorCount = CalculateUtils.toUnsigned(data[3]);
            app.sensorData.put("AA", new int[]{app.sensorCount});
            app.sensorTimes.put("AA", timeStamp);
            if (app.startFrameCopy.length != 14) {
                app.startFrameCopy = app.startFrame;
            }
        }
        app.updatePowerLevel(CalculateUtils.toInt16(data[app.sampleCount + 3], data[app.sampleCount + 4]));
        app.sensorData.put("AB", new int[]{app.rawPowerValue});
        app.sensorTimes.put("AB", timeStamp);

        if (data.length == 19) {
            app.sensorFlagH = CalculateUtils.toUnsigned(data[app.sampleCount + 5]);
            app.sensorFlagI = CalculateUtils.toUnsigned(data[app.sampleCount + 6]);
            app.sensorFlagF = CalculateUtils.toUnsigned(data[app.sampleCount + 15]);
            int sb = CalculateUtils.toUnsigned(data[app.sampleCount + 7]);
            // B and C are lowered by 90 except for 255, which is kept; raw 100 becomes 10 and raw
            // 255 stays 255.
            if (sb < 255) {
                sb -= 90;
            }
            int sc = CalculateUtils.toUnsigned(data[app.sampleCount + 8]);
            if (sc < 255) {
                sc -= 90;
            }
            int sd = CalculateUtils.toUnsigned(data[app.sampleCount + 9]);
            app.sensorFlagB = sb;
            app.sensorFlagC = sc;
            app.sensorFlagD = sd;
            app.sensorData.put("A0", new int[]{app.sensorFlagB, app.sensorFlagC, app.sensorFlagD});
            app.sensorTimes.put("A0", timeStamp);
            int drop = CalculateUtils.toUnsigned(data[app.sampleCount + 13]);
            // A non-zero drop value is held for 500 ms. Each new one cancels the pending timer and
            // starts another, so A8 returns to 0 half a second after the last non-zero value.
            // resetTimer is shared with the A8 case of parseSensorFrame, and the reset touches
            // sensorData only, not sensorTimes.
            if (drop > 0) {
                app.sensorFlagE = drop;
                app.sensorData.put("A8", new int[]{app.sensorFlagE});
                app.sensorTimes.put("A8", timeStamp);
                if (resetTimer != null) {
                    resetTimer.cancel();
                    resetTimer = null;
                }
                resetTimer = new Timer();
                resetTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        app.sensorFlagE = 0;
                        app.sensorData.put("A8", new int[]{app.sensorFlagE});
                        resetTimer = null;
                    }
                }, 500);
            }
        } else {
            app.sensorFlagF = CalculateUtils.toUnsigned(data[app.sampleCount + 5]);
            app.sensorFlagH = CalculateUtils.toUnsigned(data[app.sampleCount + 6]);
            app.sensorFlagI = CalculateUtils.toUnsigned(data[app.sampleCount + 7]);
        }
        // The 18 and AC entries are written for all three lengths from whichever branch filled the
        // fields.
        app.sensorData.put("18", new int[]{app.sensorFlagF});
        app.sensorTimes.put("18", timeStamp);
        app.sensorData.put("AC", new int[]{app.sensorFlagH, app.sensorFlagI});
        app.sensorTimes.put("AC", timeStamp);
    }

    /**
     * 解析以FFA5开头的传感器帧，按命令类型依次读取各项数据
     */
    public final void parseSensorFrame(byte[] data, final MyApplication app, long timeStamp) {
        // The frame is a run of type code and payload pairs starting at byte 3, and its last two
        // bytes are never read as a type code. Each code's payload size comes from commandTypes,
        // each case advances i past exactly that many bytes, and the loop's i++ then lands on the
        // next code.
        for (int i = 3; i < data.length - 2; i++) {
            String type = CalculateUtils.toHex(data[i]);
            // An unknown code ends parsing of the rest of the frame, since the next code's
            // position cannot be found; entries already stored are kept.
            if (!commandTypes.containsKey(type)) {
                return;
            }
            int commandType = (int) commandTypes.get(type);
            // A payload reaching index data.length or beyond ends parsing, which keeps the reads
            // below in bounds. Example: at length 12, a size-4 code at index 8 gives 12 and stops;
            // at index 7 it gives 11 and reads bytes 8 to 11.
            if (i + commandType >= data.length) {
                return;
            }
            switch (commandType) {
                case 1:
                    // A8 uses the same 500 ms hold as parseStatusFrame and shares resetTimer. A
                    // zero value stores nothing, though the timestamp below is still updated.
                    if (type.equals("A8")) {
                        int temp = CalculateUtils.toUnsigned(data[++i]);
                        if (temp > 0) {
                            app.sensorData.put(type, new int[]{temp});
                            if (resetTimer != null) {
                                resetTimer.cancel();
                                resetTimer = null;
                            }
                            resetTimer = new Timer();
                            resetTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    app.sensorData.put(type, new int[]{0});
                                    resetTimer = null;
                                }
                            }, 500);
                        }
                    } else if (type.equals("AC")) {
                        // AC splits one byte into its high and low nibbles; 0x3A gives [3, 10].
                        int temp = (byte) (data[++i] >> 4 & 0x0f);
                        app.sensorData.put(type, new int[]{CalculateUtils.toUnsigned((byte) temp), CalculateUtils.toUnsigned((byte) (data[i] & 0x0f))});
                    } else if (type.equals("6C") || type.equals("6D") || type.equals("6E") || type.equals("6F")) {
                        // The byte stays signed: the low 7 bits become sensorFlagA and bit 7 a 0
                        // or 1 flag. Example: 0x85 is -123, giving [5, 1]; the shift is
                        // arithmetic, but & 0x01 keeps a single bit.
                        int temp = data[++i];
                        app.sensorFlagA = temp & 0x7F;
                        app.sensorData.put(type, new int[]{app.sensorFlagA, temp >> 7 & 0x01});
                    } else {
                        app.sensorData.put(type, new int[]{CalculateUtils.toUnsigned(data[++i])});
                    }
                    break;
                case 2:
                    if (type.equals("28") || type.equals("29") || type.equals("2A") || type.equals("2B") || type.equals("B4")) {
                        // Java evaluates arguments left to right, so paired data[++i] reads take
                        // the first byte, then the second.
                        app.sensorData.put(type, new int[]{CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i])});
                    } else if (type.equals("58") || type.equals("59") || type.equals("5A") || type.equals("5B")) {
                        // For 58 to 5B, the top three bits of the first byte are masked off before
                        // the two bytes are combined.
                        int temp = (data[++i] & 0x1f);
                        app.sensorData.put(type, new int[]{CalculateUtils.toInt16((byte) temp, data[++i])});
                    } else {
                        app.sensorData.put(type, new int[]{CalculateUtils.toInt16(data[++i], data[++i])});
                    }
                    break;
                case 3:
                    if (type.equals("A3")) {
                        // A3 carries a three-byte code shown as hex. A non-zero code stays in
                        // app.deviceCode until 500 ms after the last one, when clearTimer resets
                        // it to 000000. Nothing goes into sensorData, though the timestamp does.
                        String temp = CalculateUtils.toHex(data[++i], data[++i], data[++i]);
                        if (!temp.equals("000000")) {
                            app.deviceCode = temp;
                            if (clearTimer != null) {
                                clearTimer.cancel();
                                clearTimer = null;
                            }
                            clearTimer = new Timer();
                            clearTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    app.deviceCode = "000000";
                                    clearTimer = null;
                                }
                            }, 500);
                        }
                    } else {
                        // The other size-3 codes store the first two bytes minus 90 and the third
                        // as is; raw 95 becomes 5.
                        app.sensorData.put(type, new int[]{CalculateUtils.toUnsigned(data[++i]) - 90, CalculateUtils.toUnsigned(data[++i]) - 90, CalculateUtils.toUnsigned(data[++i])});
                    }
                    break;
                case 4:
                    if (type.equals("B1")) {
                        // B1 keeps four unsigned bytes; the other size-4 codes pair them into two
                        // 16-bit values.
                        app.sensorData.put(type, new int[]{CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i])});
                    } else {
                        app.sensorData.put(type, new int[]{CalculateUtils.toInt16(data[++i], data[++i]), CalculateUtils.toInt16(data[++i], data[++i])});
                    }
                    break;
                case 6:
                    if (type.equals("AE")) {
                        app.sensorData.put(type, new int[]{CalculateUtils.toInt16(data[++i], data[++i]), CalculateUtils.toInt16(data[++i], data[++i]), CalculateUtils.toInt16(data[++i], data[++i])});
                    } else if (type.equals("04") || type.equals("05") || type.equals("06")) {
                        // For 04, 05 and 06, the six payload bytes are stepped over without
                        // storing.
                        i += 6;
                    } else {
                        int sa = CalculateUtils.toUnsigned(data[++i]);
                        int sb = CalculateUtils.toUnsigned(data[++i]);
                        int sc = CalculateUtils.toUnsigned(data[++i]);
                        int sd = CalculateUtils.toUnsigned(data[++i]);
                        int se = CalculateUtils.toUnsigned(data[++i]);
                        int sf = CalculateUtils.toUnsigned(data[++i]);
                        int[] values = new int[]{sa, sb, sc, sd, se, sf};
                        app.sensorData.put(type, values);
                        // For 20 to 23, the same array also becomes app.sensorValues, so that
                        // field holds whichever of these codes came last.
                        if (type.equals("20") || type.equals("21") || type.equals("22") || type.equals("23")) {
                            app.sensorValues = values;
                        }
                    }
                    break;
                case 7:
                    if (type.equals("70") || type.equals("71") || type.equals("72") || type.equals("73")) {
                        // 70 to 73 store three 16-bit values and then a raw signed byte.
                        app.sensorData.put(type, new int[]{CalculateUtils.toInt16(data[++i], data[++i]), CalculateUtils.toInt16(data[++i], data[++i]), CalculateUtils.toInt16(data[++i], data[++i]), data[++i]});
                    } else {
                        // The other size-7 codes read by fixed offsets and advance i once
                        // afterwards. Byte 3 is split: bit 0 is the high part of a 9-bit value
                        // with byte 4, and bits 6 and 7 are flags. sa and sb stay signed.
                        byte sa = data[i + 1];
                        byte sb = data[i + 2];
                        byte sc = data[i + 3];
                        int sd = CalculateUtils.toInt16((byte) (sc & 0x01), data[i + 4]);
                        int se = sc >> 6 & 0x01;
                        int sf = sc >> 7 & 0x01;
                        byte sg = data[i + 5];
                        byte sh = data[i + 6];
                        byte si = data[i + 7];
                        int sj = sg >> 7 & 0x01;
                        i += 7;
                        // Bytes 5 to 7 form a signed 24-bit value: the top byte passed to toInt32
                        // is 255 when bit 7 of byte 5 is set and 0 otherwise, which extends the
                        // sign.
                        int sk = CalculateUtils.toInt32((byte) (sj == 1 ? 255 : 0), sg, sh, si);
                        app.sensorData.put(type, new int[]{sa, sb, sd, sk, se, sf});
                    }
                    break;
                case 9:
                    if (type.equals("B2")) {
                        int sa = data[i + 1];
                        // Byte 1's high nibble and low nibble each hold a 2-bit value and two
                        // single-bit flags, stored at the end of the array in that order.
                        int sb = (sa & 0xF0) >> 4;
                        int sc = sa & 0x0F;
                        int sd = data[i + 2];
                        int se = data[i + 3];
                        int sf = data[i + 4];
                        int sg = data[i + 5];
                        // 低字节在前，高字节带符号
                        int sh = data[i + 6] & 0xFF | data[i + 7] << 8;
                        // si follows the same layout as sh. Example: low byte 0x38 and high byte
                        // 0xFF give 0x38 | (-1 << 8) = -200.
                        int si = data[i + 8] & 0xFF | data[i + 9] << 8;
                        i += 9;
                        app.sensorData.put(type, new int[]{sh, si, sf, sg, sd, se, sb & 0x03, (sb & 0x04) >> 2, (sb & 0x08) >> 3, sc & 0x03, (sc & 0x04) >> 2, (sc & 0x08) >> 3});
                    } else if (type.equals("65")) {
                        // For 65, i first steps onto the first payload byte and the rest is read
                        // relative to it; after i += 8, data[i] is the ninth payload byte. Bytes 1
                        // to 4 and byte 7 stay signed; the others are unsigned.
                        int sk = data[++i];
                        int sl = data[i + 1];
                        int sm = data[i + 2];
                        int sn = data[i + 3];
                        int so = CalculateUtils.toUnsigned(data[i + 4]);
                        int sp = CalculateUtils.toUnsigned(data[i + 5]);
                        int sq = data[i + 6];
                        byte sr = data[i + 7];
                        i += 8;
                        app.sensorData.put(type, new int[]{sk, sl, sm, sn, so, sp, sq, CalculateUtils.toUnsigned(sr), CalculateUtils.toUnsigned(data[i])});
                    } else {
                        // The remaining size-9 code stores nine unsigned bytes.
                        app.sensorData.put(type, new int[]{CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i]), CalculateUtils.toUnsigned(data[++i])});
                    }
                    break;
            }
            // Every parsed code gets the frame's timestamp, including skipped codes and a
            // zero-valued A8.
            app.sensorTimes.put(type, timeStamp);
        }
    }

    /**
     * 处理扫描结果
     *
     * @param device 扫描到的设备
     * @param rssi   接收到的蓝牙信号强度
     */
    public final void handleScanResult(BluetoothDevice device, int rssi) {
        // Only devices whose name contains the fixed marker are reported. getName() can return
        // null, and such devices are ignored.
        String BLEName = device.getName();
        if (BLEName != null && BLEName.contains("RALRETRO")) {
            if (stateListener != null) {
                stateListener.onDeviceScanned(device, rssi);
            }
            // Auto-connect happens only while not connected, and only if the address matches the
            // device kept from the last connect, or the signal is above the BLE_SCAN_RANGE
            // threshold (default -45) while Is_Ble_Connect_List is off. Example: with the default,
            // -40 connects and -50 does not.
            if (!connected && ((this.device != null && this.device.getAddress().equals(device.getAddress())) || (rssi > SpUtils.getIntOrDefault("BLE_SCAN_RANGE", -45) && !SpUtils.getBooleanOrDefault("Is_Ble_Connect_List", false)))) {
                connect(device);
            }
        }
    }

    /**
     * Sets whether the service drives the scan UI (enabled) and, when scan is true, restarts the
     * scan so a robot is looked for in the background.
     */
    public void setEnabled(boolean enabled, boolean scan) {
        // enabled is read by resumeScan, handleDisconnect and the state receiver; a restart
        // happens only when scan is true.
        this.enabled = enabled;
        if (scan) {
            restartScan();
        }
    }

    /**
     * 重启扫描
     */
    public void restartScan() {
        // Stopping first means startScan never runs while the same callback is still registered.
        stopScan();
        startScan();
    }

    /**
     * 开始扫描
     */
    public final void startScan() {
        LogUtils.info("开始扫描");
        if (scanCallback != null) {
            // The scanner is fetched on every call because getBluetoothLeScanner() returns null
            // while Bluetooth is off; in that case nothing starts.
            if (adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().startScan(scanCallback);
            }
        } else {
            adapter.startLeScan(leScanCallback);
        }
    }

    /**
     * 恢复扫描
     */
    public final void resumeScan() {
        // Scans only while enabled and then tells the listener onReadyToScan. The disabled branch
        // of handleDisconnect calls startScan directly and so skips that notice.
        if (enabled) {
            startScan();
            if (stateListener != null) {
                stateListener.onReadyToScan();
            }
        }
    }

    /**
     * 发送握手数据
     */
    public void sendHandshake() {
        sendData(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) 0x01, (byte) 0x04, (byte) 0xFD, (byte) 0xFC});
        // Each send raises retryCount. After the sixth send it exceeds 5 and handshaking stops,
        // even with no reply.
        retryCount++;
        if (retryCount > 5) {
            handshaking = false;
        }
    }

    /**
     * 发送数据
     *
     * @param data 要发送的数据
     */
    public void sendData(byte[] data) {
        MyApplication app = MyApplication.getInstance();
        // A null argument sends app.startFrameCopy, the frame that parseStatusFrame switches
        // between app.startFrame and app.stopFrame.
        byte[] sendData = data != null ? data : app.startFrameCopy;
        // A connected USB link goes first. Otherwise BLE is used only while connected with a GATT,
        // preferring writeCharacteristic and falling back to altWriteCharacteristic. With neither,
        // nothing is written, though the log line still runs.
        if (app.usbService != null && app.usbService.connected) {
            app.usbService.writeData(sendData);
        } else if (connected && gatt != null) {
            if (writeCharacteristic != null) {
                writeCharacteristic.setValue(sendData);
                gatt.writeCharacteristic(writeCharacteristic);
            } else if (altWriteCharacteristic != null) {
                altWriteCharacteristic.setValue(sendData);
                gatt.writeCharacteristic(altWriteCharacteristic);
            }
            LogUtils.debug("===" + CalculateUtils.toHex(sendData));
        }
    }

    /**
     * 设置数据监听器
     *
     * @param listener 要设置的BLE数据监听器
     */
    public void setDataListener(BLEDataListener listener) {
        dataListener = listener;
    }

    /**
     * BLE数据监听器接口
     */
    public interface BLEDataListener {
        /**
         * 当接收到数据时调用
         *
         * @param data 接收到的数据
         */
        void onDataReceived(byte[] data);
    }

    /**
     * 设置状态监听器
     *
     * @param listener 要设置的BLE状态监听器
     */
    public void setStateListener(BLEStateListener listener) {
        stateListener = listener;
    }

    /**
     * BLE状态监听器接口
     */
    public interface BLEStateListener {
        /**
         * 当蓝牙设备断开连接时调用
         *
         * @param device 断开连接的设备
         */
        void onDisconnected(BluetoothDevice device);

        /**
         * 当蓝牙设备连接成功时调用
         *
         * @param device      连接成功的设备
         * @param reconnected 为true时表示刚刚建立连接
         */
        void onConnected(BluetoothDevice device, boolean reconnected);

        /**
         * 当蓝牙设备正在连接时调用
         *
         * @param device 正在连接的设备
         */
        void onConnecting(BluetoothDevice device);

        /**
         * 当蓝牙关闭或无法打开时调用
         */
        void onBluetoothOff();

        /**
         * 当开始扫描时调用
         */
        void onReadyToScan();

        /**
         * 当蓝牙设备发现新设备时调用
         *
         * @param device 发现的新设备
         * @param rssi   信号强度
         */
        void onDeviceScanned(BluetoothDevice device, int rssi);

        /**
         * 当蓝牙设备不可用时调用
         */
        void onBluetoothUnavailable();
    }

    /**
     * 启用或禁用通知
     *
     * @param gatt           BluetoothGatt对象
     * @param characteristic BluetoothGattCharacteristic对象
     * @param enable         是否启用通知
     */
    public final void enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        // Notifications need both the local registration and a descriptor write, so every
        // descriptor of the characteristic gets the enable or disable value.
        gatt.setCharacteristicNotification(characteristic, enable);
        for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
            if (enable) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 设置连接状态
     *
     * @param connected 是否连接
     */
    public void setConnected(boolean connected) {
        // The flag changes at once, but the UI update reads the field when it runs, not the
        // argument, so two quick calls show the latest state. Showing disconnected also sets the
        // device state to 0.
        this.connected = connected;
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BluetoothReciverService.this.connected) {
                    MyApplication.getInstance().getConnectionIndicator().showConnected();
                } else {
                    MyApplication.getInstance().getConnectionIndicator().showDisconnected();
                    MyApplication.getInstance().setDeviceState(0);
                }
            }
        });
    }

    /**
     * 注册蓝牙状态广播接收器
     */
    public void registerStateReceiver() {
        // BluetoothStateReciver acts only on ACTION_STATE_CHANGED; the other two actions are
        // received and ignored.
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        stateFilter.addAction(BluetoothDevice.ACTION_FOUND);
        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        stateReceiver = new BluetoothStateReciver();
        context.registerReceiver(stateReceiver, stateFilter, Context.RECEIVER_NOT_EXPORTED);
        // Registration also re-enables the service and forgets the last device, so auto-connect
        // relies on the signal rule until the next connect.
        enabled = true;
        device = null;
        if (adapter == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (stateListener != null) {
                stateListener.onBluetoothUnavailable();
            }
            return;
        }
        // If Bluetooth is off, enable() is tried. On success, scanning waits for the STATE_ON
        // broadcast; on failure, the listener hears onBluetoothOff.
        if (!adapter.isEnabled()) {
            if (!adapter.enable()) {
                if (stateListener != null) {
                    stateListener.onBluetoothOff();
                }
            }
            return;
        }
        // The returns sit inside the listener checks, so with no listener a connected or
        // connecting service falls through to resumeScan. onConnected receives false here because
        // the link already existed.
        if (connected) {
            if (stateListener != null) {
                stateListener.onConnected(gatt.getDevice(), false);
                return;
            }
        }
        if (connecting) {
            if (stateListener != null) {
                stateListener.onConnecting(gatt.getDevice());
                return;
            }
        }
        resumeScan();
    }

    /**
     * 蓝牙状态广播接收器
     */
    public class BluetoothStateReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int stateCode = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (stateCode) {
                    case BluetoothAdapter.STATE_OFF:
                        LogUtils.info("开关关闭");
                        // While enabled, Bluetooth turning off is reported and enable() is called
                        // again at once.
                        if (enabled) {
                            if (stateListener != null) {
                                stateListener.onBluetoothOff();
                            }
                            adapter.enable();
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        LogUtils.info("开关打开");
                        // resumeScan itself checks enabled.
                        resumeScan();
                        break;
                }
            }
        }
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnect() {
        LogUtils.info("stopConnect");
        // Cancels the watchdog and closes the GATT after telling the listener. It leaves
        // connected, connecting and the characteristics as they are; reset and handleDisconnect
        // clear them.
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        if (gatt != null) {
            if (stateListener != null) {
                stateListener.onDisconnected(gatt.getDevice());
            }
            gatt.close();
            gatt = null;
        }
    }

    /**
     * 处理断开连接的情况
     */
    public final void handleDisconnect() {
        // When enabled, reset runs the full cleanup and resumes scanning. Otherwise the same
        // cleanup runs without setting busy, clearing device or calling onReadyToScan, and the
        // scan starts directly. Because device is kept there, a later scan hit on the same address
        // reconnects.
        if (enabled) {
            reset();
        } else {
            setConnected(false);
            otaClient = null;
            writeCharacteristic = null;
            altWriteCharacteristic = null;
            disconnect();
            if (blufiClient != null) {
                blufiClient.close();
                blufiClient = null;
            }
            startScan();
            LogUtils.info("没有界面");
        }
        LogUtils.info("尝试扫描");
    }

    /**
     * 停止扫描
     */
    public final void stopScan() {
        // adapter is null when the system has no Bluetooth manager or adapter; stopping then does
        // nothing.
        if (adapter != null) {
            LogUtils.info("停止扫描");
            if (scanCallback != null) {
                if (adapter.getBluetoothLeScanner() != null) {
                    adapter.getBluetoothLeScanner().stopScan(scanCallback);
                }
            } else {
                adapter.stopLeScan(leScanCallback);
            }
        }
    }

    /**
     * 清理资源
     */
    public void destroy() {
        // Stops scanning and unregisters the receiver but leaves any GATT open. enabled is false
        // afterwards, so resumeScan does nothing until registerStateReceiver or reset sets it
        // again.
        stopScan();
        enabled = false;
        if (null != stateReceiver) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    /**
     * 重置连接
     */
    public void reset() {
        // busy is set before disconnect and stays true until the next connection completes, so
        // meanwhile neither the watchdog nor the first branch of onConnectionStateChange re-enters
        // handleDisconnect. Clearing device means the next auto-connect needs the signal rule.
        setConnected(false);
        otaClient = null;
        writeCharacteristic = null;
        altWriteCharacteristic = null;
        busy = true;
        disconnect();
        device = null;
        enabled = true;
        if (blufiClient != null) {
            blufiClient.close();
            blufiClient = null;
        }
        resumeScan();
    }

    /**
     * 红外数据监听器接口
     */
    public interface InfraredDataListener {
        /**
         * 当接收到红外数据时调用
         *
         * @param data          红外数据
         * @param frameChecksum 帧校验和
         */
        void onInfraredData(byte[] data, byte frameChecksum);
    }
}
