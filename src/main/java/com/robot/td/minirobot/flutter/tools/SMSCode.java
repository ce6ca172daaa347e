/*
 * Requests an SMS verification code through SMSSDK and turns the SDK's event callback into a
 * single reply. sendCode stores the consumer and registers the handler. On the verification-code
 * event, the handler unregisters itself on the UI thread and delivers the result once. Calling
 * sendCode again before the reply replaces the earlier consumer.
 */
package com.robot.td.minirobot.flutter.tools;

import com.robot.td.minirobot.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * Sends a phone verification code for the Flutter pages (param: zone, phone) and replies once with
 * {result: "success" | "failed", msg}.
 */
public class SMSCode {

    public static final SMSCode instance = new SMSCode();
    public Consumer<Map> consumer;

    public static SMSCode getInstance() {
        return instance;
    }

    public final EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(final int event, final int result, final Object data) {
            // Other SMSSDK events are ignored and keep the handler registered.
            if (event != SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                return;
            }
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SMSSDK.unregisterEventHandler(eventHandler);
                    Map<String, String> map = new HashMap<>();
                    map.put("result", result == SMSSDK.RESULT_COMPLETE ? "success" : "failed");
                    map.put("msg", data instanceof Throwable ? ((Throwable) data).getLocalizedMessage() : "");
                    if (consumer != null) {
                        Consumer<Map> once = consumer;
                        consumer = null;
                        once.accept(map);
                    }
                }
            });
        }
    };

    public void sendCode(Map param, Consumer<Map> consumer) {
        this.consumer = consumer;
        // Strips "+" so that "+86" and "86" match alike. The first argument sent depends on
        // whether the zone is 86.
        String zone = String.valueOf(param.get("zone")).replace("+", "");
        SMSSDK.registerEventHandler(eventHandler);
        SMSSDK.getVerificationCode(zone.equals("86") ? "1723164" : "7702457", zone, String.valueOf(param.get("phone")));
    }
}
