package com.robot.td.minirobot.presenter.service.ota;

/**
 * CRC-16 checksum (polynomial 0x1021, initial value 0).
 */
public class EspCRC16 {
    public static int crc16(byte[] data) {
        return crc16Range(data, 0, data.length);
    }

    // Computes the checksum over data[offset] up to, but not including, data[length].
    public static int crc16Range(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < length; i++) {
            // The & 0xff stops sign extension, so byte 0x80 enters as 128.
            crc ^= (data[i] & 0xff) << 8;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x8000) != 0) {
                    crc = ((crc << 1) ^ 0x1021);
                } else {
                    crc = (crc << 1);
                }
                // The left shift in an int carries bits past bit 15. This mask keeps crc to 16
                // bits.
                crc = (crc & 0xffff);
            }
        }
        return crc;
    }

}
