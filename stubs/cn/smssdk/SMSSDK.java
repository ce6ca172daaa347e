// Stand-in for SMSSDK (SMS verification codes). The service is not available: every request is
// answered RESULT_ERROR with a Throwable whose message is the SDK's JSON error ({"status","detail"}).
package cn.smssdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(String tempCode, String country, String phone) {
        fail(EVENT_GET_VERIFICATION_CODE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        fail(EVENT_SUBMIT_VERIFICATION_CODE);
    }

    private static void fail(int event) {
        Throwable error = new Throwable("{\"status\":503,\"detail\":\"The SMS verification service is not available\"}");
        for (EventHandler handler : HANDLERS) handler.afterEvent(event, RESULT_ERROR, error);
    }
}
