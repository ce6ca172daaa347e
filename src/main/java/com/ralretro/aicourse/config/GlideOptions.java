/*
 * Subclass of Glide's RequestOptions in which each override calls the same method on the
 * superclass and casts the result back to GlideOptions. A chain such as new
 * GlideOptions().placeholder(id).override(w, h) therefore keeps the GlideOptions type at every
 * step. GlideRequests wraps any plain RequestOptions in a new GlideOptions before storing it, so
 * the options held by the request manager share this type. No override adds behaviour of its own.
 * Each cast relies on the superclass returning this object or a copy of it, whose runtime class
 * stays GlideOptions.
 */
package com.ralretro.aicourse.config;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extension of {@link RequestOptions} containing custom options specific to
 * this application.
 * This class replicates all methods in RequestOptions and implements the
 * methods by calling super(). This trick allows for chaining of different
 * RequestOptions and application specific ones.
 * <p>
 * <p>
 * Each cloned RequestOptions or application specific option should follow this
 * pattern:
 * <code>@Override @CheckResult public InternalGlideOptions cloneAndDoX()
 * { return (InternalGlideOptions) super.cloneAndDoX(); }</code>
 * A method in {@link GlideExtension} should also be provided that operates on
 * this method to allow for generated and library defined methods to be combined
 * in the Glide API.
 * </p>
 */
public final class GlideOptions extends RequestOptions implements Cloneable
{
    /**
     * p0 is a drawable resource ID shown while the load is running.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions placeholder(int p0)
    {
        return (GlideOptions) super.placeholder(p0);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions priority(@NonNull Priority p0)
    {
        return (GlideOptions) super.priority(p0);
    }

    /**
     * p1 must match the Option's type parameter T, which the generic signature checks at compile
     * time; the value is stored under the key p0.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public <T> GlideOptions set(@NonNull Option<T> p0, @NonNull T p1)
    {
        return (GlideOptions) super.set(p0, p1);
    }

    /**
     * The key becomes part of the cache key, so changing it makes Glide load the same model again
     * instead of reusing a cached result.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions signature(@NonNull Key p0)
    {
        return (GlideOptions) super.signature(p0);
    }

    /**
     * Glide requires a value from 0 to 1 and throws IllegalArgumentException otherwise; 0.5 turns
     * a 200-pixel target into a 100-pixel decode.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions sizeMultiplier(float p0)
    {
        return (GlideOptions) super.sizeMultiplier(p0);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions skipMemoryCache(boolean p0)
    {
        return (GlideOptions) super.skipMemoryCache(p0);
    }

    /**
     * GlideRoundTransform in this project is a BitmapTransformation that can be passed here.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions transform(@NonNull Transformation<Bitmap> p0)
    {
        return (GlideOptions) super.transform(p0);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions useAnimationPool(boolean p0)
    {
        return (GlideOptions) super.useAnimationPool(p0);
    }

    /**
     * Copies into these options every value that was set in p0, replacing the value already here;
     * GlideRequests uses this to turn a plain RequestOptions into a GlideOptions.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> p0)
    {
        return (GlideOptions) super.apply(p0);
    }

    /**
     * Once this is called, later setters work on a copy instead of changing this object, so one
     * instance can be shared as a template.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public GlideOptions autoClone()
    {
        return (GlideOptions) super.autoClone();
    }

    /**
     * The cast holds because cloning keeps the runtime class, so the copy is also a GlideOptions.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions clone()
    {
        return (GlideOptions) super.clone();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions decode(@NonNull Class<?> clazz)
    {
        return (GlideOptions) super.decode(clazz);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy p0)
    {
        return (GlideOptions) super.diskCacheStrategy(p0);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions downsample(@NonNull DownsampleStrategy p0)
    {
        return (GlideOptions) super.downsample(p0);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions timeout(int p0)
    {
        return (GlideOptions) super.timeout(p0);
    }

    /**
     * CustomGlideModule sets PREFER_RGB_565 as the default format; calling this replaces it for
     * one request, for example PREFER_ARGB_8888 where transparency is needed.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions format(@NonNull DecodeFormat p0)
    {
        return (GlideOptions) super.format(p0);
    }

    /**
     * An optional transform applies only to resource types that have a matching transformation and
     * is skipped for other types, instead of failing the load.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalCenterCrop()
    {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalCenterInside()
    {
        return (GlideOptions) super.optionalCenterInside();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public GlideOptions optionalCircleCrop()
    {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public GlideOptions optionalFitCenter()
    {
        return (GlideOptions) super.optionalFitCenter();
    }

    /**
     * Fixed decode size in pixels that replaces the target view's size; override(200, 100) decodes
     * for a 200 by 100 box.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    @Override
    public GlideOptions override(int width, int height)
    {
        return (GlideOptions) super.override(width, height);
    }

}
