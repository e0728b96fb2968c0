package com.melridor.dreamer.activity

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.r
import com.bumptech.glide.request.RequestOptions
import com.melridor.dreamer.R
import d.a.a.a.b_2

/**
 * Shared Glide request options for avatar images. Both sets use the same placeholder and error
 * image, so loading and failed loads look the same.
 */
object GlideOptions {
    /**
     * Rounded-corner variant with a corner radius of 10.
     */
    val roundedOptions: RequestOptions = RequestOptions()
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.a)
        .a0(r(10))
        .h(R.mipmap.ic_avatar_girl)
        .R(R.mipmap.ic_avatar_girl)

    /**
     * 头像图片选项
     */
    val circleOptions: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.a)
        .a0(b_2())
        .h(R.mipmap.ic_avatar_girl)
        .R(R.mipmap.ic_avatar_girl)
}
