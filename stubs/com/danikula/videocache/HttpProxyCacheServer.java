// Stand-in for AndroidVideoCache's HttpProxyCacheServer: a local HTTP proxy on 127.0.0.1 that
// streams each original URL (Range requests passed through); nothing is cached on disk.
package com.danikula.videocache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpProxyCacheServer {
    private final ServerSocket server;

    private HttpProxyCacheServer() {
        try {
            server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the video proxy", e);
        }
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "video-proxy-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "video-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Always a proxy URL here; the real server returns a file URI once a video is fully cached.
     */
    public String getProxyUrl(String url) {
        try {
            return "http://127.0.0.1:" + server.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only the listening socket is closed here, so connections already being served run to their
     * end; the real shutdown also stops its clients.
     */
    public void shutdown() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            if (request == null) return;
            String range = null;
            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                if (line.toLowerCase().startsWith("range:")) range = line.substring(6).trim();
            }
            String path = request.split(" ")[1].substring(1);
            HttpURLConnection conn = (HttpURLConnection) new URL(URLDecoder.decode(path, "UTF-8")).openConnection();
            if (range != null) conn.setRequestProperty("Range", range);
            int code = conn.getResponseCode();
            StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + (code == 206 ? "Partial Content" : "OK") + "\r\n");
            for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String value = conn.getHeaderField(name);
                if (value != null) head.append(name).append(": ").append(value).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            OutputStream out = s.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            try (InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; body != null && (n = body.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            out.flush();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    public static final class Builder {
        /**
         * The Context is ignored here; the real builder uses it to choose the cache directory.
         */
        public Builder(Context context) {
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
