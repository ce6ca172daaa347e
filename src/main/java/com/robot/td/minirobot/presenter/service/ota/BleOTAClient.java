/*
 * Runs a firmware update as one serialized queue of GATT writes. setService queues the
 * notification-descriptor writes, and startOta reads the whole file and queues START with its
 * length. Every later step comes from device notifications: the START ack sends sector 0, each
 * sector ack sends the next sector or STOP, and a STOP ack or an unrecoverable reply calls finish.
 * Android runs one GATT operation at a time, so enqueue writes only when nothing is in flight, and
 * the write callbacks release the next. The owner must forward the GATT callbacks and call
 * setService before startOta, since commands go to commandChar.
 */
package com.robot.td.minirobot.presenter.service.ota;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.net.Uri;

import com.robot.td.minirobot.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

/**
 * ESP32 BLE OTA: the firmware goes in 4096-byte sectors to characteristic 0x8020, framed by START
 * and STOP commands on 0x8022; each command and each sector is acknowledged by a notification.
 * A command is id (LE 2), payload (16), CRC16 (LE) of the first 18 bytes. A firmware packet is
 * sector (LE 2), sequence (0xFF for the last of its sector, which ends with the sector's CRC16), data.
 */
@SuppressLint("MissingPermission")
public class BleOTAClient {
    public static final UUID SERVICE_UUID = UUID.fromString("00008018-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_UUID = UUID.fromString("00008020-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND_UUID = UUID.fromString("00008022-0000-1000-8000-00805f9b34fb");
    public static final int COMMAND_START = 1, COMMAND_STOP = 2, COMMAND_ACK = 3, SECTOR_SIZE = 4096;

    public abstract static class OTACallback {
        /** Called once when the update has ended, whether it succeeded or not. */
        public void onFinish() {
        }
    }

    public Context context;
    public BluetoothGatt gatt;
    /**
     * Negotiated ATT MTU; sendSector uses mtu minus 3 as its packet chunk.
     */
    public int mtu;
    public BluetoothGattCharacteristic firmwareChar, commandChar;
    /**
     * Pending GATT writes: each entry is either a descriptor or an Object[] of characteristic and
     * value, and writeNext tells them apart by type.
     */
    public final ArrayDeque<Object> queue = new ArrayDeque<>();
    /**
     * True while a write is in flight; enqueue only starts writing when this is false.
     */
    public boolean writing;
    public byte[] firmware;
    public int sector;
    public OTACallback callback;

    public BleOTAClient(Context context, BluetoothGatt gatt, int mtu) {
        this.context = context;
        this.gatt = gatt;
        this.mtu = mtu;
    }

    /** Takes the OTA service's characteristics and turns on their notifications. */
    public void setService(BluetoothGattService service) {
        firmwareChar = service.getCharacteristic(FIRMWARE_UUID);
        commandChar = service.getCharacteristic(COMMAND_UUID);
        for (BluetoothGattCharacteristic ch : new BluetoothGattCharacteristic[]{firmwareChar, commandChar}) {
            if (ch != null) {
                gatt.setCharacteristicNotification(ch, true);
                for (BluetoothGattDescriptor descriptor : ch.getDescriptors()) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    enqueue(descriptor);
                }
            }
        }
    }

    public void startOta(Uri uri, OTACallback callback) {
        this.callback = callback;
        // A null stream from the resolver fails at in.read and lands in the NullPointerException
        // branch.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            firmware = out.toByteArray();
        } catch (IOException | NullPointerException e) {
            LogUtils.warn(e);
            finish();
            return;
        }
        int length = firmware.length;
        // The length goes as 4 little-endian bytes; for example, 300000 (0x493E0) becomes E0 93 04
        // 00.
        sendCommand(COMMAND_START, new byte[]{(byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24)});
    }

    public void sendCommand(int id, byte[] payload) {
        // Fixed at 20 bytes: 2 for the id, 16 for the payload, 2 for the CRC. A shorter payload
        // leaves zeros, and one longer than 16 bytes overflows the copy.
        byte[] command = new byte[20];
        command[0] = (byte) id;
        command[1] = (byte) (id >> 8);
        System.arraycopy(payload, 0, command, 2, payload.length);
        int crc = EspCRC16.crc16Range(command, 0, 18);
        command[18] = (byte) crc;
        command[19] = (byte) (crc >> 8);
        enqueue(new Object[]{commandChar, command});
    }

    /** Queues the packets of the current sector; its last packet carries the sector's CRC16. */
    public void sendSector() {
        int start = sector * SECTOR_SIZE;
        byte[] data = Arrays.copyOfRange(firmware, start, Math.min(firmware.length, start + SECTOR_SIZE));
        int crc = EspCRC16.crc16(data);
        // Every packet but the last holds chunk data bytes; the last is chosen once the remainder
        // fits in chunk minus 2. With mtu 23 and a full sector, chunk is 20: 204 packets carry
        // 4080 bytes, then the last carries 16 plus the CRC.
        int chunk = mtu - 3;
        int offset = 0;
        for (int seq = 0; ; seq++) {
            boolean last = data.length - offset <= chunk - 2;
            int size = last ? data.length - offset : chunk;
            byte[] packet = new byte[3 + size + (last ? 2 : 0)];
            packet[0] = (byte) sector;
            packet[1] = (byte) (sector >> 8);
            packet[2] = (byte) (last ? 0xFF : seq);
            System.arraycopy(data, offset, packet, 3, size);
            offset += size;
            if (last) {
                packet[packet.length - 2] = (byte) crc;
                packet[packet.length - 1] = (byte) (crc >> 8);
                enqueue(new Object[]{firmwareChar, packet});
                return;
            }
            enqueue(new Object[]{firmwareChar, packet});
        }
    }

    public synchronized void enqueue(Object operation) {
        queue.add(operation);
        if (!writing) {
            writeNext();
        }
    }

    public synchronized void writeNext() {
        Object operation = queue.poll();
        // Cleared when the queue is empty, so the next enqueue starts a write straight away.
        writing = operation != null;
        if (operation instanceof BluetoothGattDescriptor) {
            gatt.writeDescriptor((BluetoothGattDescriptor) operation);
        } else if (operation != null) {
            BluetoothGattCharacteristic ch = (BluetoothGattCharacteristic) ((Object[]) operation)[0];
            ch.setValue((byte[]) ((Object[]) operation)[1]);
            gatt.writeCharacteristic(ch);
        }
    }

    /**
     * Any completion, whatever its status, releases the next queued operation.
     */
    public void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        writeNext();
    }

    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        writeNext();
    }

    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // firmware is null before startOta and after finish, so notifications outside an update
        // are ignored.
        if (value == null || value.length < 4 || firmware == null) {
            return;
        }
        if (characteristic.getUuid().equals(COMMAND_UUID)) {
            int id = (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
            int acked = (value[2] & 0xFF) | (value[3] & 0xFF) << 8;
            // A reply without status bytes counts as status 1, which the check below treats as a
            // failure.
            int status = value.length >= 6 ? (value[4] & 0xFF) | (value[5] & 0xFF) << 8 : 1;
            // A STOP ack is the normal end; a non-ACK id or a non-zero status ends the update as a
            // failure.
            if (id != COMMAND_ACK || status != 0 || acked == COMMAND_STOP) {
                finish();
            } else if (acked == COMMAND_START) {
                sector = 0;
                sendSector();
            }
        } else if (characteristic.getUuid().equals(FIRMWARE_UUID)) {
            int ackSector = (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
            int status = (value[2] & 0xFF) | (value[3] & 0xFF) << 8;
            // For a 10000-byte image, the ack of sector 2 moves to sector 3; 3 times 4096 is
            // 12288, past the end, so STOP is sent instead.
            if (status == 0 && ackSector == sector) {
                sector++;
                if (sector * SECTOR_SIZE < firmware.length) {
                    sendSector();
                } else {
                    sendCommand(COMMAND_STOP, new byte[0]);
                }
            } else if (status == 1) {
                sendSector();
            } else {
                finish();
            }
        }
    }

    /**
     * The callback is cleared before onFinish runs, so a later finish call does not report a
     * second time.
     */
    public void finish() {
        firmware = null;
        if (callback != null) {
            OTACallback done = callback;
            callback = null;
            done.onFinish();
        }
    }
}
