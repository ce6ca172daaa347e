// Stand-in for XXPermissions: asks Android for runtime permissions through a headless fragment and
// reports the outcome to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new XXPermissions((Activity) context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... names) {
        return permission(Arrays.asList(names));
    }

    public XXPermissions permission(List<String> names) {
        for (String name : names) {
            if (!permissions.contains(name)) permissions.add(name);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(activity, permissions)) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment.start(activity, new ArrayList<>(permissions), callback, null);
    }

    public static boolean isGranted(Context context, List<String> names) {
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void startPermissionActivity(Activity activity, List<String> names, OnPermissionPageCallback callback) {
        RequestFragment.start(activity, new ArrayList<>(names), null, callback);
    }

    /** Headless fragment that receives the request's (or the settings page's) result. */
    public static final class RequestFragment extends android.app.Fragment {
        private List<String> names = Collections.emptyList();
        private OnPermissionCallback callback;
        private OnPermissionPageCallback pageCallback;

        static void start(Activity activity, List<String> names, OnPermissionCallback callback, OnPermissionPageCallback pageCallback) {
            RequestFragment fragment = new RequestFragment();
            fragment.names = names;
            fragment.callback = callback;
            fragment.pageCallback = pageCallback;
            FragmentManager manager = activity.getFragmentManager();
            manager.beginTransaction().add(fragment, "xxpermissions-" + System.nanoTime()).commitAllowingStateLoss();
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null && pageCallback == null) {
                finish();
            } else if (pageCallback != null) {
                // This stub always opens the app-details settings page; XXPermissions picks the
                // page that fits the permissions, such as a special-permission screen.
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null)), 1);
            } else {
                // Every name goes to requestPermissions in this stub; XXPermissions sends special
                // permissions, such as overlay or all-files access, to their settings pages
                // instead.
                requestPermissions(names.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String name : names) {
                (ContextCompat.checkSelfPermission(getActivity(), name) == PackageManager.PERMISSION_GRANTED ? granted : denied).add(name);
            }
            boolean doNotAskAgain = false;
            for (String name : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), name)) doNotAskAgain = true;
            }
            OnPermissionCallback cb = callback;
            finish();
            if (!granted.isEmpty()) cb.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) cb.onDenied(denied, doNotAskAgain);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean all = isGranted(getActivity(), names);
            OnPermissionPageCallback cb = pageCallback;
            finish();
            if (all) cb.onGranted();
            else cb.onDenied();
        }

        private void finish() {
            callback = null;
            pageCallback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
