package com.ralretro.aicourse.config;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * A glide module for overriding {@link RequestOptions} values in the main {@link Glide}
 * builder.
 * <p/>
 * <p>By annotating a custom {@link com.bumptech.glide.module.AppGlideModule}, a
 * generated version of
 * {@link GlideOptions} with all the original
 * {@link RequestOptions} including the ones overridden here, will be accessible via
 * <pre>{@code GlideApp.with(context)}</pre>.
 * <p/>
 * <p>Only one {@link com.bumptech.glide.module.AppGlideModule} is allowed per-application
 * and it can be used to:
 * <ul>
 * <li>Override {@link RequestOptions} globally using
 * {@link #applyOptions(Context, GlideBuilder)}/</li>
 * <li>Configure Glide by setting globals like the {@link MemoryCache} or
 * {@link BitmapPool}</li>
 * <li>Configure the manifest based modules that are parsed.</li>
 * </ul>
 */
@GlideModule
public class CustomGlideModule extends AppGlideModule {

    /**
     * Glide calls this once while building its singleton, so every value set here applies to all
     * loads in the app.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The memory cache gets one eighth of the VM heap limit. For example, a 256 MB max heap
        // gives a 32 MB cache.
        long maxMermory = Runtime.getRuntime().maxMemory() / 8;
        // LruBitmapPool measures its size in bytes, so 30 here means 30 bytes, not 30 bitmaps.
        BitmapPool bitmapPool = new LruBitmapPool(30);
        builder.setBitmapPool(bitmapPool);
        MemoryCache memoryCache = new LruResourceCache(maxMermory);
        builder.setMemoryCache(memoryCache);
        // Writes to the external cache directory when it is available and falls back to internal
        // storage otherwise.
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context));
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor());
        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor());
        builder.setLogLevel(Log.VERBOSE);
        //默认的bitmap的format为argb_8888, 在用glide加载图片时,
        // 在内存中占用空间为(图片长宽尺寸)尺寸*4个字节.
        // 若将format改为rgb_565, 则占用(图片长宽尺寸)*2个字节
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

    /**
     * Returning false skips the scan of the manifest for module entries. Any module declared only
     * in the manifest is then ignored.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Disable parsing modules from the manifest.
        return false;
    }
}
