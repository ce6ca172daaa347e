// Stand-in for MobTools' ResHelper: looks resources up by name in the app's package.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    private static int find(Context context, String type, String name) {
        return name == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringRes(Context context, String name) {
        return find(context, "string", name);
    }

    public static int getStringArrayRes(Context context, String name) {
        return find(context, "array", name);
    }

    public static int getBitmapRes(Context context, String name) {
        int id = find(context, "drawable", name);
        return id != 0 ? id : find(context, "mipmap", name);
    }
}
