package com.robot.td.minirobot.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 获取res 资源 封装
 */
public class ResUtils {

    /**
     * The size is rounded to whole pixels.
     */
    public static int getDimensionPixelSize2(int id) {
        return getResources2().getDimensionPixelSize(id);
    }

    public static int getColor2(int id) {
        return getResources2().getColor(id);
    }

    public static String getString2(int id) {
        return getResources2().getString(id);
    }

    public static Drawable getDrawable2(int id) {
        return getResources2().getDrawable(id);
    }

    public static String[] getStringArray2(int id){
        return getResources2().getStringArray(id);
    }

    /**
     * 加载assets下的Drawable
     */
    public static Drawable loadAssetDrawable(String path){
        // path is relative to the assets root. Returns null when the asset cannot be opened or
        // decoded.
        AssetManager assets = getResources2().getAssets();
        InputStream inputStream = null;
        Drawable drawable = null;
        try {
            inputStream = assets.open(path);
            drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        return  drawable;
    }

    /**
     * Every helper in this class resolves through this one lookup on Utils.getContext().
     */
    public static Resources getResources2() {
        return Utils.getContext().getResources();
    }
}
