/*
 * Forwards Umeng analytics events from Flutter to MobclickAgent over the UmengCommonPlugin
 * channel. onAttachedToEngine stores the channel and application context and sends each call to
 * handleMethodCall. handleMethodCall reads eventId, attributes and, for counter events, a count
 * from the argument map.
 */
package com.robot.td.minirobot.flutter.channel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * 友盟统计方法交互
 */
public class UMPlugin implements FlutterPlugin {
    public static MethodChannel channel = null;
    public static Context context = null;
    public void handleMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        switch (methodCall.method) {
            // 计数事件
            case "onCounterEvent":
                if (methodCall.arguments instanceof Map) {
                    Map param = (Map) methodCall.arguments;
                    String eventId = (String) param.get("eventId");
                    Map attributes = (Map) param.get("attributes");
                    // counter must arrive as a Dart int that fits in 32 bits; the standard codec
                    // delivers larger values as Long, and this cast then throws.
                    int counter = (int) param.get("counter");
                    MobclickAgent.onEventValue(context, eventId, attributes, counter);
                }

                break;

            // 属性事件
            case "onEvent":
                if (methodCall.arguments instanceof Map) {
                    Map param = (Map) methodCall.arguments;
                    String eventId = (String) param.get("eventId");
                    Map attributes = (Map) param.get("attributes");
                    // Uses the same map layout as onCounterEvent without the counter, and the
                    // attributes map is passed on as given.
                    MobclickAgent.onEvent(context, eventId, attributes);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one the Flutter analytics code opens.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "UmengCommonPlugin");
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

    }
}
