/*
 * Reads the capabilities of the active network and classifies them: by transport type for
 * getNetState, and by validation for isWifiUnavailable. getIpAddress turns the Wi-Fi manager's
 * packed integer into dotted text.
 */
package com.robot.td.minirobot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.Locale;

/**
 * Network state of the device.
 */
public class NetUtils {

    public enum NetState {NET_NONE, NET_WIFI, NET_MOBILE, NET_OTHER}

    public static NetworkCapabilities getCapabilities() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        // Null when there is no active network, which getNetState reports as NET_NONE.
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    public static NetState getNetState() {
        NetworkCapabilities capabilities = getCapabilities();
        if (capabilities == null) {
            return NetState.NET_NONE;
        }
        // Wi-Fi is tested first, so a network reporting both Wi-Fi and cellular counts as Wi-Fi.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetState.NET_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetState.NET_MOBILE;
        }
        return NetState.NET_OTHER;
    }

    /** Wi-Fi is connected but does not reach the internet. */
    public static boolean isWifiUnavailable() {
        NetworkCapabilities capabilities = getCapabilities();
        // VALIDATED is set once the system has confirmed internet access on the network, so a
        // Wi-Fi link without internet gives true; no network gives false.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static void openWifiSettings() {
        // NEW_TASK is needed because the intent is started from the application context, not an
        // activity.
        Utils.getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The device's IPv4 address on Wi-Fi, e.g. "192.168.1.5". */
    public static String getIpAddress(Activity activity) {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        // The low byte holds the first octet, so the bytes are taken from the low end upward.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xFF, ip >> 8 & 0xFF, ip >> 16 & 0xFF, ip >> 24 & 0xFF);
    }
}
