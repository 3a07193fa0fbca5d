/*
 * Registers a Glide app module that replaces the default disk cache with one that prefers external
 * storage, sized by the cap below.
 */
package com.velrivex.caipuapp.constant

import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule

@GlideModule
public class CustomAppGlideModule : AppGlideModule() {
    // 磁盘缓存上限 500MB，优先使用外部存储
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        // 1024 * 1024 * 500 = 524,288,000 bytes; the L suffix makes the product a Long.
        val diskCacheSizeBytes = 1024 * 1024 * 500L
        builder.setDiskCache(
            ExternalPreferredCacheDiskCacheFactory(context,  diskCacheSizeBytes));
    }


}
