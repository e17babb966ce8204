/*
 * Passes each module hook to one CustomGlideModule instance and supplies a factory, so each
 * request manager Glide builds is an ImageRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import common.image_processing.CustomGlideModule;
import common.image_processing.ImageRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The glue Glide's annotation processor writes for an app module (Glide loads this class by name):
 * it applies the app's CustomGlideModule (SVG and Lottie decoders) and makes Glide.with(...)
 * return the app's ImageRequestManager, which ImageLoaders.getRequestManager expects.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One module object per instance; options, components and the manifest setting all come from
     * it.
     */
    private final CustomGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new CustomGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The module's answer decides whether Glide also reads modules declared in the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // Nothing is excluded, so no module Glide finds is dropped.
        return Collections.emptySet();
    }

    /**
     * This method has no access modifier, so it can only be overridden from the same package,
     * which is why the class sits in Glide's package.
     */
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // The arguments go through unchanged, so lifecycle and tree tracking work as Glide
                // set them up.
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
