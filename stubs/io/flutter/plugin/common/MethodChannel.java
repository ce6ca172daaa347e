// Stand-in for Flutter's MethodChannel: method calls over a BinaryMessenger channel, delivered to
// the handler set on this channel; a call with no handler on the other side is answered notImplemented.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private static final class Reply {
        final int kind; // 0 success, 1 error
        final Object value;
        final String code, message;

        Reply(int kind, Object value, String code, String message) {
            this.kind = kind;
            this.value = value;
            this.code = code;
            this.message = message;
        }
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // The call and its reply pass through the messenger as plain Java objects with no codec,
        // so values that Flutter's standard codec would reject arrive unchanged.
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (!(reply instanceof Reply)) callback.notImplemented();
            else if (((Reply) reply).kind == 0) callback.success(((Reply) reply).value);
            else callback.error(((Reply) reply).code, ((Reply) reply).message, ((Reply) reply).value);
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // An exception thrown by the handler goes straight back to the sender here, whereas
        // Flutter's channel catches it and replies with an error envelope.
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> handler.onMethodCall((MethodCall) message, new Result() {
            @Override
            public void success(Object result) {
                reply.reply(new Reply(0, result, null, null));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.reply(new Reply(1, errorDetails, errorCode, errorMessage));
            }

            @Override
            public void notImplemented() {
                reply.reply(null);
            }
        }));
    }
}
