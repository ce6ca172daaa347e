/*
 * Feeds serial reads straight into UsbService's read callback, as split, padded and noisy byte
 * runs, and checks that complete robot frames reach the app's state. It then fakes an open serial
 * port and checks that BluetoothReciverService's sends go to that port. The service starts with no
 * serial device, so reads come only from the test and writes only go to the overridden
 * CDCSerialDevice.
 */
package com.robot.td.minirobot;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.presenter.service.BluetoothReciverService;
import com.robot.td.minirobot.presenter.service.UsbService;
import com.td_felhr.usbserial.CDCSerialDevice;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Job 10 (USB serial), the part Robolectric can run: UsbService reassembles the robot's frames from the serial
 * reads and hands them to the parser, and the app's sends go to the serial port while it is open. (Opening the
 * port needs reads from a bulk IN endpoint, which Robolectric's UsbDeviceConnection does not deliver.)
 */
@RunWith(RobolectricTestRunner.class)
public class UsbTest {
    MyApplication app;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Clears the cached sender, so that getInstance builds a fresh one tied to this test's
        // app.
        BluetoothReciverService.instance = null;
    }

    @Test
    public void serialFramesAreReassembledAndSendsPreferTheSerialPort() {
        UsbService usb = Robolectric.setupService(UsbService.class);
        // A status frame: marker FF FE, type 6 and 1, then 0 and 64, where 64 is the power value
        // the app stores, three more bytes, and end marker FD FC.
        byte[] status = {(byte) 0xFF, (byte) 0xFE, 6, 1, 0, 64, 1, 2, 3, (byte) 0xFD, (byte) 0xFC};
        byte[] sensors = RobotDevice.sensorFrame(0x08, 0x2A, 0x18, 0x01, 0x00);
        // The leading 0x00 comes before any header and must be skipped; this run stops partway
        // through the status frame.
        usb.readCallback.onReceivedData(new byte[]{0x00, (byte) 0xFF, (byte) 0xFE, 6, 1});
        // The status frame completes here, and the same read already carries the first three bytes
        // of the sensor frame.
        usb.readCallback.onReceivedData(new byte[]{0, 64, 1, 2, 3, (byte) 0xFD, (byte) 0xFC, sensors[0], sensors[1], sensors[2]});
        assertEquals(64, app.rawPowerValue);
        // sensorCount is already 1 after the status frame alone, before the sensor frame is
        // complete.
        assertEquals(1, app.sensorCount);
        byte[] rest = new byte[sensors.length - 3];
        System.arraycopy(sensors, 3, rest, 0, rest.length);
        usb.readCallback.onReceivedData(rest);
        // Sensor 0x08 carries one byte, 0x2A, giving 42; sensor 0x18 carries 0x01 and 0x00, high
        // byte first, giving 256.
        assertArrayEquals(new int[]{42}, app.sensorData.get("08"));
        assertArrayEquals(new int[]{256}, app.sensorData.get("18"));
        // After two whole frames the buffer holds no leftover bytes.
        assertEquals(0, usb.readBuffer.size());
        // FF A5 00 is noise: an FF not followed by FE does not start a frame, and the following
        // frame still sets the power to 50.
        usb.readCallback.onReceivedData(new byte[]{(byte) 0xFF, (byte) 0xA5, 0, (byte) 0xFF, (byte) 0xFE, 6, 1, 0, 50, 1, 2, 3, (byte) 0xFD, (byte) 0xFC});
        assertEquals(50, app.rawPowerValue);

        ByteArrayOutputStream port = new ByteArrayOutputStream();
        // The null device and connection are never used, because write is overridden to copy the
        // bytes into port.
        usb.serialDevice = new CDCSerialDevice(null, null) {
            @Override
            public void write(byte[] data) {
                port.write(data, 0, data.length);
            }
        };
        // With connected set and the app pointing at this service, sends take the serial path.
        usb.connected = true;
        app.usbService = usb;
        BluetoothReciverService.getInstance(app).sendData(status);
        // A null send writes the app's start frame, so the port must hold the status frame
        // followed by startFrameCopy.
        BluetoothReciverService.getInstance(app).sendData(null);
        byte[] expected = new byte[status.length + app.startFrameCopy.length];
        System.arraycopy(status, 0, expected, 0, status.length);
        System.arraycopy(app.startFrameCopy, 0, expected, status.length, app.startFrameCopy.length);
        assertArrayEquals(expected, port.toByteArray());
    }
}
