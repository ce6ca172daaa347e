/*
 * Robolectric tests of the Bluetooth LE link in BluetoothReciverService, driven by the simulated
 * RobotDevice, together with the byte rules its frames rest on. The end-to-end test goes from the
 * menu's scan dialog through RSSI-gated auto-connect, handshake and MTU, to power and sensor
 * frames, and ends when the device goes silent. Another test feeds a disconnect during connecting
 * and expects scanning to resume. The rest call CalculateUtils, CHBleDataPresenter.sendBlockData
 * and parseData directly. Each test starts from TestSupport.reset with a fresh RobotDevice, which
 * tearDown stops so no link outlives its test.
 */
package com.robot.td.minirobot;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.presenter.CHBleDataPresenter;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.ui.activity.CHAllMenuActivity;
import com.robot.td.minirobot.utils.CalculateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 9 (BLE link) with the stand-in robot, and the frame rules the link rests on. */
@RunWith(RobolectricTestRunner.class)
public class RobotLinkTest {
    /**
     * Created anew in setUp and stopped in tearDown, so each test talks to its own device.
     */
    RobotDevice robot;

    @BeforeClass
    public static void backend() {
        // Started once per class; the tests wait on app.dataReady, which the catalogue load from
        // this backend sets.
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        // The device starts after the reset, so it never sees state left by the previous test.
        robot = RobotDevice.start();
    }

    @After
    public void tearDown() {
        robot.stop();
    }

    @Test
    public void scanDialogConnectsHandshakesAndParsesFrames() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Storing a kit needs the loaded catalogue, so the wait comes first.
        TestBackend.idleUntil(() -> app.dataReady);
        TestSupport.storeKit(app, 0, 1);
        TestSupport.bindUsbService(app);
        CHAllMenuActivity menu = Robolectric.buildActivity(CHAllMenuActivity.class).setup().get();
        // Tapping the BLE frame starts a scan and opens the scan dialog checked just below.
        menu.findViewById(R.id.bleFrameLayout).performClick();
        TestBackend.idleUntil(robot::scanning);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // At -70 dBm nothing connects, so no GATT exists yet; the second advertisement at -40 dBm
        // is strong enough.
        robot.advertise(-70);
        TestBackend.idleUntil(() -> true);
        assertNull("too far for auto-connect", robot.gatt);
        robot.advertise(-40);
        BluetoothReciverService service = BluetoothReciverService.getInstance(app);
        // The connection is complete only when the flag is set and connectBean carries the
        // advertised device ID.
        TestBackend.idleUntil(() -> service.connected && service.connectBean != null && "0A-1B-2C-3D-4E-5F".equals(service.connectBean.getDeviceID()));
        assertTrue(robot.handshook);
        assertEquals(463, service.mtuSize);
        TestBackend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Power reports now carry 55; a raw 55 must give level 3, a checked flag, one sample and a
        // 14-byte copy of the start frame.
        robot.power = 55;
        TestBackend.idleUntil(() -> app.rawPowerValue == 55);
        assertEquals(3, app.powerLevel);
        assertTrue(app.flagChecked);
        assertEquals(1, app.sampleCount);
        assertEquals(14, app.startFrameCopy.length);
        // Op 0x08 carries one unsigned byte, so 0x7F is stored under key "08" as 127.
        robot.notifyApp(RobotDevice.sensorFrame(0x08, 0x7F));
        TestBackend.idleUntil(() -> app.sensorData.containsKey("08"));
        assertArrayEquals(new int[]{127}, app.sensorData.get("08"));
        // Once the device stops answering, the service itself must notice and clear connected.
        robot.silent = true;
        TestBackend.idleUntil(() -> !service.connected);
    }

    @Test
    public void linkDroppedWhileConnectingScansAgain() {
        BluetoothReciverService service = BluetoothReciverService.getInstance(RuntimeEnvironment.getApplication());
        // Silent keeps the handshake unanswered, so the service stays in the connecting state
        // while the heartbeat runs.
        robot.silent = true;
        service.connect(robot.device);
        TestBackend.idleUntil(() -> robot.heartbeat != null);
        assertTrue(service.connecting);
        // The disconnect goes straight into the app's GATT callback, so its effects can be
        // asserted at once without idling.
        robot.app.onConnectionStateChange(robot.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertFalse(service.connecting);
        assertNull(service.gatt);
        assertTrue(robot.scanning());
    }

    @Test
    public void parserConversions() {
        // Bytes are big-endian and signed: 0xFF,0xFE is 0xFFFE, that is -2; 0x01,0x2C is 256 + 44
        // = 300.
        assertEquals(-2, CalculateUtils.toInt16((byte) 0xFF, (byte) 0xFE));
        assertEquals(300, CalculateUtils.toInt16((byte) 0x01, (byte) 0x2C));
        assertEquals(0xA5, CalculateUtils.toUnsigned((byte) 0xA5));
        // Four bytes work the same way: 0xFFFFFFF6 is -10 as a signed int.
        assertEquals(-10, CalculateUtils.toInt32((byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xF6));
        assertEquals(0x01020304, CalculateUtils.toInt32((byte) 1, (byte) 2, (byte) 3, (byte) 4));
        // Each byte gives two upper-case hex digits, with no separator.
        assertEquals("FFA50C", CalculateUtils.toHex((byte) 0xFF, (byte) 0xA5, (byte) 0x0C));
    }

    @Test
    public void dataFrameChecksum() {
        Application context = RuntimeEnvironment.getApplication();
        List<byte[]> sent = new ArrayList<>();
        // This subclass records each frame instead of sending it, so sendBlockData's output can be
        // compared byte for byte.
        BluetoothReciverService capture = new BluetoothReciverService(context) {
            @Override
            public void sendData(byte[] data) {
                sent.add(data);
            }
        };
        CHBleDataPresenter presenter = new CHBleDataPresenter();
        ArrayList<Byte> data = new ArrayList<>();
        data.add((byte) 0x10);
        data.add((byte) 0x20);
        presenter.sendBlockData(data, capture);
        // Two data bytes make a seven-byte frame: header FF A5, length 4 (data count plus 2), the
        // data, a 0 byte and the checksum 0x37.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xA5, 4, 0x10, 0x20, 0, 0x37}, sent.get(0));
        // 140 records give a length of 142, above 127, so the length byte would be negative as a
        // signed Java byte; the values cycle from 0xF0 to 0xF6.
        int[] records = new int[140];
        data.clear();
        for (int i = 0; i < records.length; i++) {
            records[i] = 0xF0 + i % 7;
            data.add((byte) records[i]);
        }
        presenter.sendBlockData(data, capture);
        // The expected frame comes from RobotDevice's own builder, so presenter and device must
        // agree on the layout.
        assertArrayEquals("a 142-byte length keeps its checksum unsigned", RobotDevice.sensorFrame(records), sent.get(1));
    }

    @Test
    public void sensorFramesDecodeByOpKind() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        BluetoothReciverService service = BluetoothReciverService.getInstance(app);
        // Each op byte is followed by its own number of value bytes, then the next op: 08 80 gives
        // 128, and 18 FF FE gives -2 as a signed 16-bit value.
        service.parseData(RobotDevice.sensorFrame(0x08, 0x80, 0x18, 0xFF, 0xFE, 0x07, 0x64, 0x50, 0x03,
                0x60, 0xFE, 0x05, 0xC1, 0x02, 0xFF, 0xFF, 0xF6, 0xAC, 0x5A, 0x01, 0x09, 0x01));
        assertArrayEquals(new int[]{128}, app.sensorData.get("08"));
        assertArrayEquals(new int[]{-2}, app.sensorData.get("18"));
        assertArrayEquals(new int[]{10, -10, 3}, app.sensorData.get("07"));
        assertArrayEquals(new int[]{-2, 5, 258, -10, 1, 1}, app.sensorData.get("60"));
        assertArrayEquals(new int[]{5, 10}, app.sensorData.get("AC"));
        // The bytes after the unknown op 0x09 are never read.
        assertFalse("an unknown op ends the frame", app.sensorData.containsKey("09"));
        // A frame with the FF FE header and FD FC trailer fills several keys at once; keys already
        // present from the frame above are replaced.
        service.parseData(new byte[]{(byte) 0xFF, (byte) 0xFE, 0x0E, 2, 0, 40, 7, 8, (byte) 190, (byte) 255, 9, 0, 0, 0, 0, 0, 5, (byte) 0xFD, (byte) 0xFC});
        assertArrayEquals(new int[]{100, 255, 9}, app.sensorData.get("A0"));
        assertArrayEquals(new int[]{7, 8}, app.sensorData.get("AC"));
        assertArrayEquals(new int[]{5}, app.sensorData.get("18"));
        // The 40 in this frame is stored as the raw power value.
        assertEquals(40, app.rawPowerValue);
        assertEquals(2, app.sensorCount);
    }
}
