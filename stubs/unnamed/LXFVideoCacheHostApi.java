// Stand-in for the Pigeon-generated LXFVideoCacheHostApi: the host API and the handler that serves
// it on the messenger (arguments and replies are lists, as Pigeon sends them).
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BinaryMessenger;

public interface LXFVideoCacheHostApi {
    String CHANNEL_GET_PROXY_URL = "dev.flutter.pigeon.LXFVideoCacheHostApi.getProxyUrl";

    String getProxyUrl(String url);

    static void setUp(BinaryMessenger binaryMessenger, LXFVideoCacheHostApi api) {
        if (api == null) {
            binaryMessenger.setMessageHandler(CHANNEL_GET_PROXY_URL, null);
            return;
        }
        binaryMessenger.setMessageHandler(CHANNEL_GET_PROXY_URL, (message, reply) -> {
            List<?> args = (List<?>) message;
            List<Object> wrapped;
            try {
                wrapped = Collections.singletonList(api.getProxyUrl((String) args.get(0)));
            } catch (Throwable e) {
                wrapped = Arrays.asList(e.getClass().getSimpleName(), e.toString(), null);
            }
            reply.reply(wrapped);
        });
    }
}
