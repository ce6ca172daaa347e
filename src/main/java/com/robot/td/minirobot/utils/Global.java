/*
 * Holds process-wide static state that init fills from the Application: the context, the display
 * sizes and a shared bitmap cache. It answers configuration questions from three sources: the
 * package name through getAppType, preferences read through SpUtils such as Scratch_Type and
 * AppKitType, and the account held by DataInfoUtils. init has to run before any member that reads
 * the static context, because getAppType, the directory getters, getBitmapCache and the URL
 * choosers all dereference it. The shortcut list and the mode bean are built lazily on the first
 * get. Their setters can swap them or reset them to null, after which the next get builds a fresh
 * default.
 */
package com.robot.td.minirobot.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.WindowManager;

import com.robot.td.minirobot.flutter.channel.EasylearnAppHardWarePlugin;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.model.db.bean.ShortcutBean;
import com.robot.td.minirobot.ui.activity.scratch.CHFaceBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHHorizontalBlockActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHVerticalBlockActivity;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 全局变量
 */
public class Global {

    public static Context context;
    public static int screenLongSide;//获取显示设备的长宽
    public static int screenShortSide;
    public static ModeBean modeBean;
    /**
     * Volatile so that a list published by getShortcutList or setShortcutList is seen fully by
     * threads that read it without taking the lock.
     */
    public static volatile List shortcutList;
    public static int realLongSide;//获取物理屏幕长宽
    public static int realShortSide;

    /**
     * Set by init through getBitmapCache; it maps String keys to Bitmaps and its size is counted
     * in bytes.
     */
    public static LruCache bitmapCache;


    /**
     * True when the looked-up kit value equals one fixed identifier; a true result makes
     * isKitInVipList return false before the list is checked.
     */
    public static boolean isSpecialAppKitA() {
        String appKitType = SpUtils.getString(SpUtils.getString("AppKitType"));
        boolean b = appKitType.equals("19e2fca0-fbdc-4524-8731-84669a3b6829");
        return b;
    }

    /**
     * Unlike isSpecialAppKitA, this reads AppKitType directly and compares it with a different
     * fixed identifier.
     */
    public static boolean isSpecialAppKitS() {
        String appKitType = SpUtils.getString("AppKitType");
        boolean b = appKitType.equals("676f08eb-d1c8-41a2-bc1e-918c0011ba89");
        return b;
    }

    /**
     * Types 5 to 8 are exactly the ones createScratchIntent opens in CHVerticalBlockActivity; a
     * missing preference reads as 0 and gives false.
     */
    public static boolean isSpecialScratchType() {
        int scratch_type = SpUtils.getIntOrDefault("Scratch_Type", 0);
        return scratch_type == 5 || scratch_type == 6 ||scratch_type == 7 || scratch_type == 8 ;
    }

    public static boolean isScratchHorizontal() {
        int scratch_type = SpUtils.getIntOrDefault("Scratch_Type", 0);
        return scratch_type == 1 || scratch_type == 2 ;
    }

    /**
     * Besides its other uses, this also picks the "-ai" page in the default branch of
     * createScratchIntent.
     */
    public static boolean isChineseLanguage() {
        return LangUtils.getLanguageType() == 1;
    }

    public static boolean isDebugMode() {
        return SpUtils.getBoolean("debug_model");
    }

    public static int getScreenLongSide() {
        return screenLongSide;
    }

    public static int getScreenShortSide() {
        return screenShortSide;
    }

    public static int getRealLongSide() {
        return realLongSide;
    }

    public static int getRealShortSide() {
        return realShortSide;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so having no account id gives false.
     */
    public static boolean hasDataInfoValue() {
        return !TextUtils.isEmpty(getDataInfoValue());
    }

    public static String getDataInfoValue() {
        return DataInfoUtils.getInstance().getAccountId();
    }

    /**
     * The account is cleared for every app type; only app type 5 also tells the Flutter hardware
     * plugin about the sign-out and ends the analytics profile.
     */
    public static void logout() {
        DataInfoUtils.getInstance().clearAccount();
        if (getAppType() == 5) {
            EasylearnAppHardWarePlugin.notifyLoginOut(null);
            MobclickAgent.onProfileSignOff();
        }
    }

    /**
     * 初始化时调用
     */
    public static void init(Application context) {
        Global.context = context;
        //获取手机的分辨率 长宽
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // Taking the larger and smaller of width and height makes the values independent of
            // orientation: a 1080 x 2340 portrait screen and the same screen in landscape both
            // give long 2340 and short 1080.
            screenLongSide = screenWidth > screenHeight ? screenWidth : screenHeight;
            screenShortSide = screenHeight < screenWidth ? screenHeight : screenWidth;

            //物理屏幕尺寸，包含虚拟按键
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            int realWidth = displayMetrics.widthPixels;
            int realHeight = displayMetrics.heightPixels;
            realLongSide = realWidth > realHeight ? realWidth : realHeight;
            realShortSide = realHeight < realWidth ? realHeight : realWidth;
            LogUtils.info("widthPixels = " + screenLongSide + ",heightPixels = " + screenShortSide
                    + "\n,realWidthPixels = " + realLongSide + "\n,realHeightPixels = " + realShortSide);
        }

        // The first init creates the cache; a later init keeps the existing one, because
        // getBitmapCache builds a cache only while the field is null.
        bitmapCache = getBitmapCache();

    }

    /**
     * 获取摄像头视频存放的目录
     */
    public static File getWebcamVideoDir() {
        // The directory sits in app-specific external storage and is created on first use.
        File file = context.getExternalFilesDir("webcam-video");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取摄像头图片存放的目录
     */
    public static File getWebcamImageDir() {
        File file = context.getExternalFilesDir("webcam-image");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Type 1 is served from a page bundled in the app's assets, types 3, 4, 5, 7 and 9 from their
     * own remote pages, and every other type, including 0 for an unknown package, falls to the
     * default page.
     */
    public static String getPrivacyPolicyUrl() {
        switch (getAppType()) {
            case 9:
                return "https://ad.vendor.example/common_services/redirect/us5jh6UI/";
            case 1:
                return "file:///android_asset/Privacy_Policy.html";
            case 5:
                return "https://ad.vendor.example/common_services/redirect/q91o3AIx/";
            case 7:
                return "https://ad.vendor.example/common_services/redirect/38B0o2bz/";
            case 3:
                return "http://www.exam-portal.example/static/jiqirendengjikaoshi/privacy_policy.html";
            case 4:
                return "http://netdisk.vendor.example/res/Protocol/makerzoid/privacy_policy.html";
            default:
                return "https://ad.vendor.example/common_services/redirect/JkiuYRCD/";
        }
    }

    public static String getUserAgreementUrl() {
        switch (getAppType()) {
            case 9:
                return "https://ad.vendor.example/common_services/redirect/kCQwmNhb/";
            case 1:
                return "file:///android_asset/User_Agreement.html";
            case 5:
                return "https://ad.vendor.example/common_services/redirect/6CEO7mTq/";
            case 7:
                return "https://ad.vendor.example/common_services/redirect/Clivzm2K/";
            case 3:
                return "http://www.exam-portal.example/static/jiqirendengjikaoshi/user_agreement.html";
            case 4:
                return "http://netdisk.vendor.example/res/Protocol/makerzoid/user_agreement.html";
            default:
                return "http://netdisk.vendor.example/res/Protocol/RobotMake/user_agreement.html";
        }
    }

    /**
     * Double-checked locking: the unlocked check keeps later calls cheap, and the second check
     * inside the lock stops two first callers from each building a list. The list is filled in a
     * local and assigned only when complete, so no reader sees a partly built one.
     */
    public static List getShortcutList() {
        if (shortcutList == null) {
            synchronized (Global.class) {
                if (shortcutList == null) {
                    List list = new ArrayList();
                    for (int i = 0; i < 7; i++) {
                        ShortcutBean shortcutBean = new ShortcutBean();
                        shortcutBean.setIcon(i);
                        list.add(shortcutBean);
                    }
                    shortcutList = list;
                }
            }
        }
        return shortcutList;
    }

    /**
     * Always returns true; passing null has the same effect as clearShortcutList, so the next get
     * rebuilds the seven defaults.
     */
    public static boolean setShortcutList(List shortcutList) {
        Global.shortcutList = shortcutList;
        return true;
    }

    public static boolean clearShortcutList() {
        Global.shortcutList = null;
        return true;
    }

    /**
     * Reads the package name on every call. Two packages map to 5 and two map to 2, and any
     * unlisted package yields 0, which sends the URL choosers to their default branch.
     */
    public static int getAppType() {
        String packageName = context.getPackageName();
        int result = 0;
        switch (packageName) {
            case "com.ralretro.easylearn":
            case "com.ralretro.AiCourse":
                result = 5;
                break;
            case "com.ralretro.RobotMake_Overseas":
            case "com.ralretro.RobotMake.Taiwan":
                result = 2;
                break;
            case "com.ralretro.test":
                result = 6;
                break;
            case "com.ralretro.RobotProgram":
                result = 7;
                break;
            case "com.ralretro.LEGO9686":
                result = 8;
                break;
            case "com.ralretro.Futula":
                result = 9;
                break;
            case "com.ralretro.superRobot":
                result = 1;
                break;
            case "com.ralretro.GradeExamination":
                result = 3;
                break;
            case "com.ralretro.makerzoid":
                result = 4;
                break;
        }
        return result;

    }

    /**
     * Capacity is one sixteenth of the device's available memory at the first call, counted in
     * bytes because sizeOf returns the byte count. For example, 2 GiB available gives a 128 MiB
     * cache. When the system reports no available memory, the VM's maximum heap is used instead.
     */
    public static LruCache getBitmapCache() {
        if (bitmapCache == null) {
            ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            systemService.getMemoryInfo(memoryInfo);
            // The shift by 4 is the division by 16; the result is cast to int because LruCache
            // takes an int maximum size.
            long availMem = (memoryInfo.availMem > 0 ? memoryInfo.availMem : Runtime.getRuntime().maxMemory()) >> 4;
            // entryRemoved runs on eviction, explicit removal and replacement alike, and it
            // recycles the old bitmap each time, so a caller must not keep drawing a bitmap after
            // it has left the cache.
            bitmapCache = new LruCache<String, Bitmap>((int) availMem) {
                @Override
                public int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }

                @Override
                public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    if (oldValue != null) {
                        oldValue.recycle();
                        LogUtils.error("Bitmap recycle");
                    }
                }
            };
        }
        return bitmapCache;
    }

    /**
     * Same lazy pattern as getShortcutList; it creates an empty ModeBean on the first call or
     * after clearModeBean.
     */
    public static ModeBean getModeBean() {
        if (modeBean == null) {
            synchronized (Global.class) {
                if (modeBean == null) {
                    modeBean = new ModeBean();
                }
            }
        }
        return modeBean;
    }

    public static boolean setModeBean(ModeBean modeBean) {
        Global.modeBean = modeBean;
        return true;
    }

    public static boolean clearModeBean() {
        Global.modeBean = null;
        return true;
    }

    /**
     * Accepts only whole strings made of four-character groups, the last of which may end in one
     * or two '=' padding characters. The length must therefore be a multiple of 4, and the empty
     * string fails: "QUJD" and "QUI=" match, while "QU=" and "QUJ" do not.
     */
    public static boolean isBase64(String value) {
        String regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.matches(regex, value);
    }

    /**
     * Any positive stored type counts; the default 0 means no Scratch type is set.
     */
    public static boolean isScratchType() {
        return SpUtils.getIntOrDefault("Scratch_Type", 0) > 0;
    }

    public static Intent createScratchIntent(Context context) {
        // The chosen activity receives its page location in the Scratch_Url extra. For example,
        // type 7 gives the file URI of blocks-only.html inside the downloaded scratch_resource_sb
        // folder, followed by "?type=Intelligent".
        int scratch_type = SpUtils.getIntOrDefault("Scratch_Type", 0);
        Intent intent;
        String scratch_url;
        switch (scratch_type) {
            case 1:
                intent = new Intent(context, CHHorizontalBlockActivity.class);
                // Types 1 and 2 load the same bundled asset page and differ only in the
                // type=single query.
                scratch_url = "file:///android_asset/HorizontalBlock/pages/index.html?type=single";
                break;
            case 2:
                intent = new Intent(context, CHHorizontalBlockActivity.class);
                scratch_url = "file:///android_asset/HorizontalBlock/pages/index.html";
                break;
            case 5:
                intent = new Intent(context, CHVerticalBlockActivity.class);
                scratch_url = Uri.fromFile(new File(DownLoadUtils.getInternalFile(context, "scratch_resource_sb"), "scratch_resource_sb/blocks-only.html")).toString();
                scratch_url += "?type=SuperMini-Base";
                break;
            case 6:
                intent = new Intent(context, CHVerticalBlockActivity.class);
                scratch_url = Uri.fromFile(new File(DownLoadUtils.getInternalFile(context, "scratch_resource_sb"), "scratch_resource_sb/blocks-only.html")).toString();
                // In debug mode, type 6 asks the page for all block sets instead of its own set.
                String param = isDebugMode() ? "?type=all" : "?type=SuperMini-Edu";
                scratch_url += param;
                break;
            case 7:
                intent = new Intent(context, CHVerticalBlockActivity.class);
                scratch_url = Uri.fromFile(new File(DownLoadUtils.getInternalFile(context, "scratch_resource_sb"), "scratch_resource_sb/blocks-only.html")).toString();
                scratch_url += "?type=Intelligent";
                break;
            case 8:
                intent = new Intent(context, CHVerticalBlockActivity.class);
                scratch_url = Uri.fromFile(new File(DownLoadUtils.getInternalFile(context, "scratch_resource_sb"), "scratch_resource_sb/blocks-only.html")).toString();
                scratch_url += "?type=Hub";
                break;
            // Types 0, 3, 4 and any value outside 1, 2 and 5 to 8 land here.
            default:
                intent = new Intent(context, CHFaceBlockActivity.class);
                String url = "scratch_resource/blocks-only" + (isChineseLanguage() ? "-ai" : "") + ".html";
                scratch_url = Uri.fromFile(new File(DownLoadUtils.getInternalFile(context, "scratch_resource"), url)).toString();
                break;
        }
        intent.putExtra("Scratch_Url", scratch_url);
        return intent;
    }

    public static boolean isVipKit() {
        return isKitInVipList();
    }

    /**
     * Returns false for an empty or missing kit value and false when isSpecialAppKitA holds;
     * otherwise it is true only for the six fixed identifiers listed.
     */
    public static boolean isKitInVipList() {
        String appKitType = SpUtils.getString("AppKitType");
        if (TextUtils.isEmpty(appKitType)) {
            return false;
        }
        if (isSpecialAppKitA()) {
            return false;
        }
        return appKitType.equals("3201cc61-040f-4999-a7d5-252af4828097") || appKitType.equals("952eb05a-1bea-4954-8bcd-5ec9264b3142")
                || appKitType.equals("0ab994d0-be4a-4d5e-9c9f-40ef9d32c52d") || appKitType.equals("6b63537c-549f-41bc-bbeb-a4db9209d3ef")
                || appKitType.equals("a02048f0-bac7-4b8d-a6a2-8b6ed987bc7a") || appKitType.equals("e52df682-348a-4c83-bfc0-abbef2c65bcc");
    }


}
