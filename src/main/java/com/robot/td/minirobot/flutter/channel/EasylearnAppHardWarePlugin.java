/*
 * Bridges a Flutter engine and native Android code over one method channel. Calls from Flutter
 * arrive through the handler installed on attach and are dispatched by method name, while the
 * static notify methods push login-out and hardware refresh events back the other way. The channel
 * and application context sit in static fields, so native code with no plugin reference can reach
 * the engine that attached most recently. The notify methods do nothing before attach, or after
 * the owning engine detaches. Replies are built from the shared account data in DataInfoUtils, and
 * unknown method names are ignored.
 */
package com.robot.td.minirobot.flutter.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.didi.drouter.api.DRouter;
import com.robot.td.minirobot.flutter.tools.AppActivityManager;
import com.robot.td.minirobot.flutter.tools.AppGlobal;
import com.robot.td.minirobot.flutter.tools.ImageDataHelper;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 硬件相关方法交互
 */
public final class EasylearnAppHardWarePlugin implements FlutterPlugin {

    /**
     * Static so that notify calls from anywhere reach the engine; it holds whichever instance
     * attached last and is cleared only by that same instance on detach.
     */
    public static MethodChannel channel = null;
    public static Context context = null;
    /**
     * Per-instance reference to this plugin's own channel, kept apart from the static field so
     * that detach can tell whether another instance has since replaced it.
     */
    private MethodChannel engineChannel;
    //登出通知
    public static void notifyLoginOut(Object attributes) {
        // The null check turns the notification into a no-op before attach or after detach instead
        // of throwing.
        if (channel == null) return;
        channel.invokeMethod("loginOut", attributes);
    }
    //硬件刷新通知
    public static void notifyHardWareRefresh(Object attributes) {
        if (channel == null) return;
        channel.invokeMethod("refreshHardWareEvent", attributes);
    }
    /**
     * Dispatches one Flutter call by method name; the cases that return data reply through result,
     * while the routing and navigation cases only start native work.
     */
    public void handleMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        switch (methodCall.method) {
            // Opens the native screen behind the router path that hosts Flutter, passing the
            // Flutter route as the "route" extra; a non-string argument is skipped.
            case "nativeToFlutterPage":
                if (methodCall.arguments instanceof String) {
                    String route = (String) methodCall.arguments;
                    DRouter.build("/open_flutter_screen")
                            .putExtra("route", route).start();
                }
                break;
            case "openProduct":
                if (methodCall.arguments instanceof Map) {
                    Map param = (Map) methodCall.arguments;
                    AppGlobal.openProductMenu(param);
                }
                break;
            case "getChildrenInfo":
                // A missing or null childId becomes an empty string; the reply below does not
                // depend on it and always describes the current sub account.
                String user_id = null;
                if (methodCall.argument("childId") != null) {
                    user_id = methodCall.argument("childId");
                }
                if (user_id == null) {
                    user_id = "";
                }

                boolean selectedChild = user_id.isEmpty();
                String name = DataInfoUtils.getInstance().getSubAccount().getName();
                String id = DataInfoUtils.getInstance().getSubAccount().getUser_id();
                String subId = DataInfoUtils.getInstance().getSubAccount().getId();

                Map<String, Object> map = new HashMap<>();
                map.put("name", name);
                map.put("user_id", id);
                map.put("id", subId);
                // Serialized to JSON text, so Flutter receives a string with name, user_id and id
                // keys rather than a map.
                JSONObject resultJson = new JSONObject(map);
                String jsonString = resultJson.toJSONString();
                result.success(jsonString);
                break;
            case "getChildrenImageData":
                Drawable drawable = null;
                // Any failure while looking up the avatar resource leaves drawable null, which
                // becomes a notImplemented reply rather than an error.
                try {
                    drawable = context.getDrawable(DataInfoUtils.getInstance().getCurrentAvatarRes());
                } catch (Exception ignored) { }
                if (drawable != null) {
                    byte[] data = ImageDataHelper.drawableToBytes(drawable);
                    result.success(data);

                } else {
                    result.notImplemented();
                }
                break;
            case "backNative":
                // Finishes whichever activity AppActivityManager currently reports, then
                // acknowledges with a null success.
                Activity activity = AppActivityManager.getInstance().getActivity();
                activity.finish();
                result.success(null);
                break;
            case "scanCode":
                AppGlobal.scanQrCode();
                break;
            case "openAdvert":
                if (methodCall.arguments instanceof String) {
                    String param = (String) methodCall.arguments;
                    // The advert arrives as a JSON string; action_type must be a JSON integer and
                    // the other three fields strings, or the casts throw ClassCastException.
                    JSONObject advert = JSON.parseObject(param);
                    ControlManager.getInstance().handleJump(
                            AppActivityManager.getInstance().getActivity(),
                            (Integer)advert.get("action_type"),
                            (String) advert.get("action_param"),
                            (String) advert.get("android_param1"),
                            (String) advert.get("android_param2"));
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // Assigning both fields in one statement keeps the static channel and this instance's
        // channel identical until another instance attaches.
        channel = engineChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "EasylearnAppHardWarePluginKey");
        context = flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
                handleMethodCall(methodCall, result);
            }

        });
    }
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Unregisters only this instance's handler, and clears the static field only if it still
        // points here, so detaching an older engine does not silence a newer one's notifications.
        engineChannel.setMethodCallHandler(null);
        if (channel == engineChannel) {
            channel = null;
        }
    }
}
