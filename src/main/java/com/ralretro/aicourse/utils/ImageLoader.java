/*
 * Builds fresh Glide options for each call and loads the URL into the view, with the request tied
 * to the given context.
 */
package com.ralretro.aicourse.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralretro.aicourse.customview.GlideRoundTransform;

/**
 * Glide loads; placeholder and error are drawable ids, -1 or 0 for none.
 */
public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        // The placeholder id also serves as the error image.
        loadImage(context, url, imageView, placeholder, placeholder);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        if (placeholder > 0) options = options.placeholder(placeholder);
        if (error > 0) options = options.error(error);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView, int placeholder, int radius) {
        // The rounding transform gets the radius and the view's scale type as it is at call time;
        // a placeholder above 0 also serves as the error image.
        RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(radius, imageView.getScaleType()));
        if (placeholder > 0) options = options.placeholder(placeholder).error(placeholder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
