/*
 * Gives each Flutter route its own pre-warmed engine and shows it as either a fragment or a
 * FlutterActivity. Engines are kept in FlutterEngineCache, keyed by the route string. getEngineId
 * builds and caches the engine on first use, and every other method goes through it, so plug-in
 * registration and the Dart start happen once per route. The static block registers a router
 * handler so that Flutter code can open a route by name. When no activity is in front, that
 * handler falls back to the application context.
 */
package com.robot.td.minirobot.flutter.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.galvivia.video_cache.VideoCachePlugin;
import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.drouter.store.RouterKey;

import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.flutter.channel.EasylearnAppHardWarePlugin;
import com.robot.td.minirobot.flutter.channel.EasylearnAppKnowledgePlugin;
import com.robot.td.minirobot.flutter.channel.EasylearnAppPlugin;
import com.robot.td.minirobot.flutter.channel.UMPlugin;
import com.robot.td.minirobot.flutter.tools.AppActivityManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Opens the Flutter pages: one cached engine per route, each with the app's plug-ins registered.
 */
public class FlutterManager {

    static {
        // Flutter pages open another Flutter page through this route, with the page in extra "route".
        DRouter.register(RouterKey.build("/open_flutter_screen"), new IRouterHandler() {
            @Override
            public void handle(Request request, Result result) {
                // Uses the front activity when there is one, so the new page joins its task.
                // Without one, the application context is used and openRoute adds
                // FLAG_ACTIVITY_NEW_TASK.
                Activity activity = AppActivityManager.getInstance().getActivity();
                openRoute(activity != null ? activity : MyApplication.getInstance(), request.getString("route"));
            }
        });
    }

    /**
     * Returns route itself, because the route is the cache key. The engine is built on the
     * application context, so it can outlive the caller. The initial route must be set before
     * executeDartEntrypoint. A cached engine keeps the route it first started with.
     */
    public static String getEngineId(Context context, String route) {
        if (FlutterEngineCache.getInstance().get(route) == null) {
            FlutterEngine engine = new FlutterEngine(context.getApplicationContext());
            engine.getPlugins().add(new EasylearnAppPlugin());
            engine.getPlugins().add(new EasylearnAppHardWarePlugin());
            engine.getPlugins().add(new EasylearnAppKnowledgePlugin());
            engine.getPlugins().add(new UMPlugin());
            engine.getPlugins().add(new VideoCachePlugin());
            engine.getNavigationChannel().setInitialRoute(route);
            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            FlutterEngineCache.getInstance().put(route, engine);
        }
        return route;
    }

    public static FlutterFragment createFragment(String route) {
        return FlutterFragment.withCachedEngine(getEngineId(MyApplication.getInstance(), route)).build();
    }

    public static FlutterFragment createPackageFragment(Activity activity) {
        return FlutterFragment.withCachedEngine(getEngineId(activity, "/package")).build();
    }

    public static FlutterFragment createLessonsFragment(Activity activity) {
        return FlutterFragment.withCachedEngine(getEngineId(activity, "/lessons")).build();
    }

    /** The Flutter app's home, for app type 5. */
    public static void openFlutterActivity(Activity activity) {
        openRoute(activity, "/");
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
     * context. An Activity context keeps the page in the caller's own task.
     */
    public static void openRoute(Context context, String route) {
        Intent intent = FlutterActivity.withCachedEngine(getEngineId(context, route)).build(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
