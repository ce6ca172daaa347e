/*
 * Keeps a weak reference to the activity most recently created or resumed. Other code can then
 * reach the front activity without keeping it alive after it closes. It must be registered as the
 * application's ActivityLifecycleCallbacks to receive any updates. Until then, getActivity returns
 * null.
 */
package com.robot.td.minirobot.flutter.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front, fed by the application's lifecycle callbacks.
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {

    public static final AppActivityManager instance = new AppActivityManager();
    public WeakReference<Activity> current = new WeakReference<>(null);

    public static AppActivityManager getInstance() {
        return instance;
    }

    /** The activity in front (the last one created or resumed). */
    public Activity getActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the destroyed activity is the tracked one. When a
        // background activity is destroyed, the front one stays in place.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
