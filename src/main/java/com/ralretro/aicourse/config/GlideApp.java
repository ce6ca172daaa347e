package com.ralretro.aicourse.config;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The Glide Generated API's entry point.
 * <p>
 * To use the generated API, instead of starting with
 * <code>Glide.with(Context)</code> start with <code>GlideApp.with(Context)
 * </code>.
 */
public final class GlideApp {

    /**
     * Begin a load with <code>Glide</code> that loads media into views as well
     * as exposing the <code>Target</code> and <code>FutureTarget</code> API's
     * for the background.
     *
     * @param context Any context.
     * @see Glide#with(Context)
     */
    public static GlideRequests with(Context context) {
        // The cast succeeds only when Glide.with returns a GlideRequests instance. Any other
        // RequestManager throws ClassCastException here.
        return (GlideRequests) Glide.with(context);
    }


}
