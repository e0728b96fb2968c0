/*
 * Defines two shared Glide request option sets for images: one rounds the corners with radius 10
 * and one crops the image to a circle. Both cache every variant on disk and show the same fallback
 * image while loading and on error.
 */
package com.melridor.dreamer.activity

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melridor.dreamer.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop

object GlideOptions {
    /**
     * This set turns off memory-cache skipping explicitly, while circleOptions leaves it at
     * Glide's default.
     */
    val roundedOptions: RequestOptions = RequestOptions()
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transform(RoundedCorners(10))
        .error(R.mipmap.ic_avatar_girl)
        .placeholder(R.mipmap.ic_avatar_girl)

    /**
     * 头像图片选项
     */
    val circleOptions: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transform(CircleCrop())
        .error(R.mipmap.ic_avatar_girl)
        .placeholder(R.mipmap.ic_avatar_girl)
}
