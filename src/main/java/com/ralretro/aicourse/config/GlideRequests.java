/*
 * RequestManager subclass that makes Glide return GlideRequest builders and store its options as
 * GlideOptions. The as override is where each builder is created. The typed as and load methods
 * cast the builders returned by the superclass back to GlideRequest, and that cast holds while
 * those builders come from as. GlideApp.with casts Glide's manager to this type.
 */
package com.ralretro.aicourse.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The stored options must be a GlideOptions, so a plain RequestOptions is copied into a new
     * GlideOptions through apply and keeps its values.
     */
    @Override
    @CheckResult
    public void setRequestOptions(
            @NonNull RequestOptions p0) {
        if (p0 instanceof GlideOptions) {
            super.setRequestOptions(p0);
        } else {
            super.setRequestOptions(new GlideOptions().apply(p0));
        }
    }

    /**
     * The only place where builders are created; returning a GlideRequest here is what lets the
     * casts in asBitmap, asDrawable, asFile and load succeed.
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> p0) {
        return new GlideRequest<>(glide, this, p0, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest asDrawable() {
        return (GlideRequest) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest asFile() {
        return (GlideRequest) super.asFile();
    }

    /**
     * Loads without an as call produce Drawable, so these overloads return GlideRequest<Drawable>.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File p0) {
        return (GlideRequest<Drawable>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object p0) {
        return (GlideRequest<Drawable>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String p0) {
        return (GlideRequest<Drawable>) super.load(p0);
    }
}
