/*
 * Configures the app-wide Glide image loader. Cached images go to the app's internal cache
 * directory under image_manager_disk_cache, with a size cap. A loader factory is also registered
 * so that PackageIconModel requests load as Drawable.
 */
package com.dordezo.passwarden.repository.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import app.glide.PackageIconLoaderFactory;
import app.glide.PackageIconModel;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import kotlin.jvm.internal.Intrinsics;

public final class PWGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(builder, "builder");
        super.applyOptions(context, builder);
        // The cap is 100 * 1024 * 1024 = 104,857,600 bytes; Glide evicts entries once the cache
        // grows past it.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_manager_disk_cache", 100 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context,
                                   Glide glide,
                                   Registry registry) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(glide, "glide");
        Intrinsics.checkNotNullParameter(registry, "registry");
        super.registerComponents(context, glide, registry);

        // With prepend, this factory is tried before any loader already registered for the same
        // model and result types.
        registry.prepend(PackageIconModel.class, Drawable.class, new PackageIconLoaderFactory());
    }
}
