/*
 * Holds the settings a ConnectionManager reads: context, host, port, timeout and read buffer size.
 * Builder starts from a port of 666, a 10000 ms timeout and a 10240-byte read buffer, and lets
 * callers set host and port. build copies every builder value into a new config through the static
 * setters.
 */
package com.robot.td.minirobot.utils.share;

import android.content.Context;

/**
 * 配置 context和host，并build()
 *
 */

public class ConnectionConfig {

    public Context context;
    public String host;
    public int port;
    public long timeout;
    public int readBufferSize;

    public static class Builder {
        public Context context;
        /**
         * Has no default, so a builder built without setHost yields a config with a null host.
         */
        public String host;
        public int port = 666;
        public long timeout = 10 * 1000L;
        public int readBufferSize = 10240;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Copies all five values at build time, so changing the builder afterwards does not reach
         * configs it has already built.
         */
        public final void applyTo(ConnectionConfig config) {
            setContext(config, context);
            ConnectionConfig.setHost(config, host);
            ConnectionConfig.setPort(config, port);
            setTimeout(config, timeout);
            setReadBufferSize(config, readBufferSize);
        }

        public ConnectionConfig build() {
            ConnectionConfig connectionConfig = new ConnectionConfig();
            applyTo(connectionConfig);
            return connectionConfig;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }


    }

    public static void setTimeout(ConnectionConfig config, long timeout) {
        config.timeout = timeout;
    }

    public static void setContext(ConnectionConfig config, Context context) {
        config.context = context;
    }

    public static void setHost(ConnectionConfig config, String host) {
        config.host = host;
    }

    public static void setPort(ConnectionConfig config, int port) {
        config.port = port;
    }

    public static void setReadBufferSize(ConnectionConfig config, int readBufferSize) {
        config.readBufferSize = readBufferSize;
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }
}
