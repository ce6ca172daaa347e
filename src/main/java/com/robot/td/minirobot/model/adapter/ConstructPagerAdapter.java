/*
 * Builds image pages for a pager from items that are either raw resource ids (Integer) or file
 * paths (String), decoding each into an RGB_565 bitmap. createPageView stores the bitmap in a
 * static map under toKey(item), and destroyItem removes it again through the page position and
 * recycles it, so a page's bitmap stays in the map from creation until its page is destroyed.
 * Because the map is static, every instance of the adapter shares it.
 */
package com.robot.td.minirobot.model.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.robot.td.minirobot.base.BasePagerAdapter;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.ResUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ConstructPagerAdapter extends BasePagerAdapter<Object> {
    // Decoded page bitmaps by item key, recycled when their page is destroyed
    public static HashMap bitmapCache = new HashMap();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        recycleItem(position);
    }

    @Override
    public View createPageView(Object object) {
        ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel, half of what ARGB_8888 needs.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bitmap1 = null;
        if (object instanceof Integer) {
            InputStream in = ResUtils.getResources().openRawResource(((Integer) object).intValue());
            try {
                bitmap1 = BitmapFactory.decodeStream(in, null, opt);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        } else if (object instanceof String) {
            bitmap1 = BitmapFactory.decodeFile((String) object, opt);
        }
        // An item that is neither Integer nor String reaches here with a null bitmap and then
        // fails inside toKey with a ClassCastException.
        bitmapCache.put(toKey(object), bitmap1);
        imageView.setImageBitmap(bitmap1);
        return imageView;
    }

    /**
     * Integer ids become their decimal text (42 gives "42"); strings pass through unchanged, and a
     * null item gives a null key.
     */
    public final String toKey(Object object) {
        if (object instanceof Integer) {
            return "" + ((Integer) object).intValue();
        }
        return (String) object;
    }

    public void recycleItem(int position) {
        // Finds the item by position in data, so data must still hold the destroyed page's item at
        // that index when this runs.
        Bitmap bitmap = (Bitmap) bitmapCache.remove(toKey(this.data.get(position)));
        if (bitmap != null) {
            bitmap.recycle();
            LogUtils.error("recycle item");
        }
    }
}
