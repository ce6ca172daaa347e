package com.robot.td.minirobot.utils;

import android.graphics.PointF;

import com.robot.td.minirobot.model.db.bean.ShortcutBean;

/**
 * Byte, hex, size and geometry helpers for the robot frames and the views.
 */
public class CalculateUtils {

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    /** Big-endian signed 16-bit value. */
    public static int toInt16(byte hi, byte lo) {
        return (short) ((hi << 8) | (lo & 0xFF));
    }

    /** Big-endian 32-bit value. */
    public static int toInt32(byte b0, byte b1, byte b2, byte b3) {
        return (b0 << 24) | ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
    }

    /** Upper-case hex of the bytes, without separators: (0xFF, 0xA5) gives "FFA5". */
    public static String toHex(byte... data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /** "10110" gives 0x16. */
    public static byte binaryStringToByte(String bits) {
        return (byte) Integer.parseInt(bits, 2);
    }

    public static byte[] toPrimitiveBytes(Byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[i];
        }
        return result;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Utils.getContext().getResources().getDisplayMetrics().density);
    }

    /** Angle in degrees at center between the rays to a and b. */
    public static double angleAt(PointF a, PointF center, PointF b) {
        double angle = Math.toDegrees(Math.atan2(b.y - center.y, b.x - center.x) - Math.atan2(a.y - center.y, a.x - center.x));
        angle = (angle + 540) % 360 - 180;
        return Math.abs(angle);
    }

    /** z of (a - center) x (b - center): its sign gives the turn direction from a to b. */
    public static float crossProduct(PointF a, PointF center, PointF b) {
        return (a.x - center.x) * (b.y - center.y) - (a.y - center.y) * (b.x - center.x);
    }

    public static String getFileNameWithoutExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean hasInterSwitchEnabled(ShortcutBean bean) {
        return Boolean.TRUE.equals(bean.getInterSwitch1()) || Boolean.TRUE.equals(bean.getInterSwitch2())
                || Boolean.TRUE.equals(bean.getInterSwitch3()) || Boolean.TRUE.equals(bean.getInterSwitch4());
    }
}
