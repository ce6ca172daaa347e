/*
 * Static shortcuts that fetch Resources from Utils.getContext() on every call and return the
 * requested dimension, color, string, drawable or string array by resource id.
 */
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

    public static int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    public static String[] getStringArray(int id){
        return getResources().getStringArray(id);
    }

    /**
     * 加载assets下的Drawable
     */
    public static Drawable loadAssetDrawable(String path){
        // If opening or reading the asset throws IOException, the stack trace is printed and the
        // result stays null, so callers must handle a null drawable.
        AssetManager assets = getResources().getAssets();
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

    public static Resources getResources() {
        return Utils.getContext().getResources();
    }
}
