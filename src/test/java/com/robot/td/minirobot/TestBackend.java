package com.robot.td.minirobot;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once per JVM and points the app at it; runs the main looper until a condition holds. */
public final class TestBackend {
    public static BackendServer server;
    public static int port;

    public static synchronized void start() {
        if (server == null) {
            server = BackendServer.start(port);
            port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
            System.setProperty("robot.backend.url", server.baseUrl());
            System.setProperty("robot.ping.host", "127.0.0.1");
        }
    }

    /** Stops the server; start() brings it back on the same port. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
