package com.robot.td.minirobot.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps as Base64 text (how mode icons are stored) and a cache of decoded files.
 */
public class BitmapUtils {

    public static String bitmapToString(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** Decodes the Base64 text of bitmapToString; null for null or undecodable text. */
    public static Bitmap stringToBitmap(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The bitmap of the file at path, decoded once and kept in Global's bitmap cache under key. */
    public static Bitmap loadCachedBitmap(String key, String path) {
        Bitmap bitmap = (Bitmap) Global.getBitmapCache().get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                Global.getBitmapCache().put(key, bitmap);
            }
        }
        return bitmap;
    }
}
