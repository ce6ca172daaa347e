/*
 * Bridges a native Lua script runner, loaded from the Ralretro library, to a Java
 * RalretroBlocklyJavaCallback. The static initializer loads the library and runs nativeSetup. Each
 * constructor then registers a WeakReference to itself through init. runScript and stopRun forward
 * to native code, which calls back into the public static methods and passes that same reference
 * back as weak_this. Each static method resolves the handler and forwards to whatever mCallback
 * currently holds. Commands are dropped when nothing is resolved, and sensor reads return 0 or
 * false.
 */
package com.robot.td.minirobot.presenter.callback;

import java.lang.ref.WeakReference;

public class RalretroBlocklyLuaHandler {

    private long mNativeContext; // Lua C层对象的指针地址
    /**
     * Read by every static callback through the resolved handler; setRalretroBlocklyJavaCallback
     * replaces it, and null means commands are dropped and reads fall back to their defaults.
     */
    private RalretroBlocklyJavaCallback mCallback; // Java层接口回调实例

    // lua脚本终止执行
    private native int nativeStopRun();

    // lua脚本执行
    private native int nativeRunScript(String script);

    /**
     * The weak_this object given here is what native code passes back to the static callbacks,
     * which cast it to WeakReference and then to RalretroBlocklyLuaHandler, so any other type
     * would throw ClassCastException there.
     */
    private native void init(Object weak_this, Class clszz);

    private native void uninit();

    private static native void nativeSetup();

    static {
        // Loading the library and running nativeSetup in the static initializer makes both happen
        // once per class load, before any constructor can call init.
        System.loadLibrary("Ralretro");
        nativeSetup();
    }

    /**
     * Runs uninit when the collector reclaims the handler; because native code only holds a
     * WeakReference, collection is not blocked by it, and a later callback simply sees get()
     * return null and does nothing.
     */
    @Override
    public void finalize() throws Throwable {
        uninit();
        super.finalize();
    }

    public RalretroBlocklyLuaHandler() {
        // getClass() gives the runtime class, so a subclass instance registers the subclass rather
        // than RalretroBlocklyLuaHandler itself.
        init(new WeakReference(this), this.getClass());
    }

    /**
     * Returns the native int unchanged; no Java code here interprets it.
     */
    public int runScript(String script) {
        return nativeRunScript(script);
    }

    /**
     * May be called at any time, including with null to detach; later callbacks pick up the new
     * value because each one reads mCallback afresh.
     */
    public void setRalretroBlocklyJavaCallback(RalretroBlocklyJavaCallback callback) {
        mCallback = callback;
    }

    public int stopRun() {
        return nativeStopRun();
    }

    // Lua脚本执行结束回调函数
    public static void tdbOnBlocklyDone(Object weak_this, int what) {
        // Every static callback follows this same shape: resolve the weak reference, treat a
        // collected handler and a missing callback alike, and forward arguments in order only when
        // a callback exists.
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.onBlocklyDone(what);
        }
    }

    // 显示字符串回调函数
    public static void tdbShowText(Object weak_this, String name) {
        // The native argument called name is passed on as the text to show.
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.showText(name);
        }
    }

    // 语音回调函数
    public static void tdbSay(Object weak_this, String content) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.say(content);
        }
    }

    // 播放视频回调函数
    public static void playMovie(Object weak_this, String name) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.playMovie(name);
        }
    }

    // 播放指定文件名的声音回调函数
    public static void playSound(Object weak_this, String path) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.playSound(path);
        }
    }

    // 播放指定编号的音阶回调函数
    public static void tdbGamut(Object weak_this, String idx) {
        // The index stays a String end to end; no parsing happens here.
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.playGamut(idx);
        }
    }

    // 播放指定编号的背景音乐回调函数
    public static void bgmStart(Object weak_this, String type) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.startBgm(type);
        }
    }

    // 停止当前播放的背景音乐回调函数
    public static void bgmEnd(Object weak_this) {
        // Carries only weak_this, so nothing besides the stop request reaches endBgm.
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.endBgm();
        }
    }

    // 电机转动回调函数
    public static void motorActionWithTime(Object weak_this, String motorSelect, int motorPower, int motorCount, String direction) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            // Arguments map by position: motorPower becomes speed and motorCount becomes ms, so
            // (w, m, 50, 1000, d) calls runMotorForTime(m, 50, 1000, d).
            callback.runMotorForTime(motorSelect, motorPower, motorCount, direction);
        }
    }

    // 电机按照指定时间转动
    public static void tbdMotorAction(Object weak_this, String motorSelect, long delayms, String direction) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            // delayms keeps its long type into performTimedMotorAction's time parameter.
            callback.performTimedMotorAction(motorSelect, delayms, direction);
        }
    }

    // 停止电机的转动回调函数
    public static void motorStop(Object weak_this, String motorSelect) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.stopMotor(motorSelect);
        }
    }

    // 运动编程回调函数
    public static void programMotorAction(Object weak_this, String action, String xA, int xB, int xC) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            // Positional mapping: action goes to pos, xA to direction, xB to time_s and xC to
            // speed, so (w, a, d, 3, 80) calls runProgramMotorAction(a, d, 3, 80).
            callback.runProgramMotorAction(action, xA, xB, xC);
        }
    }

    // 停止编码电机的转动回调函数
    public static void encodingMotorStop(Object weak_this, String motorSelect) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.stopEncodingMotor(motorSelect);
        }
    }

    // 设置指定led灯的颜色回调函数
    public static void led(Object weak_this, String pos, String color) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.setLed(pos, color);
        }
    }

    // 开始录音回调函数
    public static void recording(Object weak_this, String path) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            callback.startRecording(path);
        }
    }

    // 获取麦克风值回调函数
    public static int getMicValue(Object weak_this) {
        // Starting at 0 means a collected handler or absent callback reads as 0, which the script
        // cannot tell apart from a real zero reading.
        int result = 0;
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            result = callback.readMicValue();
        }

        return result;
    }

    // 接近传感器读数回调函数
    public static int tdbDistanceSensor(Object weak_this, String pos) {
        // Same zero fallback as getMicValue; pos is forwarded untouched.
        int result = 0;
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            result = callback.readDistance(pos);
        }

        return result;
    }

    // 设置灯光回调函数
    public static void tbdLightset(Object weak_this, String pos, long red, long green) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            // red is passed as color and green as mode, so (w, p, 5, 2) calls setLight(p, 5, 2).
            callback.setLight(pos, red, green);
        }
    }

    // 超声波传感器回调函数
    public static int tdbUltrasound(Object weak_this) {
        // Zero fallback again when nothing is registered.
        int result = 0;
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            result = callback.readUltrasound();
        }

        return result;
    }

    // 陀螺仪回调函数
    public static int tbdGyro(Object weak_this, String direction) {
        // direction is forwarded as readGyro's type argument; the result defaults to 0.
        int result = 0;
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            result = callback.readGyro(direction);
        }

        return result;
    }

    // 循迹回调函数
    public static boolean tracking(Object weak_this, String lenge, String color) {
        // Defaults to false, so with no callback every tracking check fails.
        boolean result = false;
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            result = callback.checkTracking(lenge, color);
        }

        return result;
    }

    // 休眠回调函数
    public static void tbdSleep(Object weak_this, int ms) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            // With no callback this returns at once, so no delay happens on the calling thread.
            callback.sleep(ms);
        }
    }

    // 分数回调函数
    public static void tdbShowScore(Object weak_this, int k, int l) {
        RalretroBlocklyLuaHandler handler = (RalretroBlocklyLuaHandler) ((WeakReference) weak_this).get();
        RalretroBlocklyJavaCallback callback = handler != null ? handler.mCallback : null;
        if (callback != null) {
            // k is forwarded as score and l as type.
            callback.showScore(k, l);
        }
    }
}
