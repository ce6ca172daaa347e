/*
 * Connects a Flutter engine to native Android code on its own method channel. It answers the same
 * account, avatar, routing, scan and advert calls as the hardware bridge, and it pushes
 * knowledge-point refresh events back to Flutter. onAttachedToEngine creates the channel, stores
 * it and the application context in static fields, and routes every incoming call to
 * handleMethodCall. All instances share these static fields, so the last engine to attach is the
 * one that receives notifications.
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

//知识点课程方法交互
public final class EasylearnAppKnowledgePlugin implements FlutterPlugin {
    /**
     * Set only in onAttachedToEngine; notifyKnowledgeRefresh uses it without a null check, so it
     * must be called after an engine has attached.
     */
    public static MethodChannel channel = null;
    public static Context context = null;

    //知识点刷新通知
    public static void notifyKnowledgeRefresh(Object attributes) {
        // Sends refreshKnowledgeEvent with the given payload, which must be a type the channel's
        // standard codec can encode.
        channel.invokeMethod("refreshKnowledgeEvent", attributes);
    }

    /**
     * Switches on the method name; getChildrenInfo, getChildrenImageData and backNative reply
     * through result, while the remaining cases only start native work.
     */
    public void handleMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        switch (methodCall.method) {
            case "nativeToFlutterPage":
                if (methodCall.arguments instanceof String) {
                    String route = (String) methodCall.arguments;
                    // This case and openProduct both skip silently when the argument has the wrong
                    // type.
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
                // childId is normalized to an empty string when absent; the reply is taken from
                // the current sub account whatever its value.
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
                // For example, a sub account with name A, user_id 7 and id 3 yields a string
                // holding "name":"A", "user_id":"7" and "id":"3".
                JSONObject resultJson = new JSONObject(map);
                String jsonString = resultJson.toJSONString();
                result.success(jsonString);
                break;
            case "getChildrenImageData":
                Drawable drawable = null;
                try {
                    // The resource id comes from DataInfoUtils; an exception here is swallowed, so
                    // the null check below reports notImplemented.
                    drawable = context.getDrawable(DataInfoUtils.getInstance().getCurrentAvatarRes());
                } catch (Exception ignored) { }
                if (drawable != null) {
                    // ImageDataHelper turns the drawable into bytes, which reach Flutter as a byte
                    // array.
                    byte[] data = ImageDataHelper.drawableToBytes(drawable);
                    result.success(data);

                } else {
                    result.notImplemented();
                }
                break;
            case "backNative":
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
                    // The advert JSON must hold an integer action_type and string action_param,
                    // android_param1 and android_param2; the jump runs on the activity that
                    // AppActivityManager tracks.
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
        // The channel name must match the one the Flutter side opens.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "EasylearnAppKnowledgePluginKey");
        context = flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
                handleMethodCall(methodCall, result);
            }

        });
    }

    /**
     * Nothing is released here, so the static channel and context keep pointing at the detached
     * engine until another attach replaces them.
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }
}
