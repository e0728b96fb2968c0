/*
 * Wraps Glide requests that fill ImageViews. A null URL becomes an empty string, so the
 * placeholder resource shows instead. loadBitmap and loadBitmapCached decode as Bitmaps with the
 * shared rounded options, while loadImage picks GIF or default decoding by URL suffix and uses
 * lazily built cache options.
 */
package com.melridor.dreamer.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.GlideOptions

class GlideUtil {
    companion object {
        /**
         * 使用缓存的高性能图片加载
         */
        private val cacheOptions: RequestOptions by lazy {
            // Built once on first use and reused by every loadImage call. AUTOMATIC lets Glide
            // choose what to keep on disk, and memory caching stays on.
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
        }

        /**
         * 预加载图片
         */
        fun preload(context: Context, url: String) {
            Glide.with(context).download(url)
        }

        /**
         * 默认图片
         * @param context Context
         * @param url String?
         * @param view ImageView
         * @param defaultUrl 默认图
         */
        fun loadBitmap(context: Context, url: String?, view: ImageView, defaultUrl: Int = R.drawable.moran) {
            // asBitmap yields a still image, even for an animated source.
            Glide.with(context)
                    .asBitmap()
                    .load(url ?: "")
                    .apply(GlideOptions.roundedOptions)
                    .placeholder(defaultUrl)
                    .into(view)
        }

        /**
         * 缓存方便重复用
         * 默认图片
         * @param context Context
         * @param url String?
         * @param view ImageView
         * @param defaultUrl 默认图
         */
        fun loadBitmapCached(context: Context, url: String?, view: ImageView, defaultUrl: Int = R.drawable.nobody) {
            // Works like loadBitmap, except that the rounded options get AUTOMATIC disk caching
            // and the default placeholder is a different drawable.
            Glide.with(context)
                .asBitmap()
                .load(url ?: "")
                .apply(GlideOptions.roundedOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .placeholder(defaultUrl)
                .into(view)
        }

        /**
         * 缓存图片加载
         * @param context Context
         * @param url String?
         * @param view ImageView
         * @param defaultUrl Int
         */
        fun loadImage(context: Context, url: String?, view: ImageView, defaultUrl: Int = R.drawable.nobody) {
            // The suffix test ignores case, so "a.GIF" takes the asGif branch. A null url falls to
            // the else branch and loads an empty string.
            if (url != null && url.endsWith("gif", true)) {
                // GIF 图片特殊处理
                Glide.with(context)
                    .asGif()
                    .load(url)
                    .apply(cacheOptions)
                    .placeholder(defaultUrl)
                    .into(view)
            } else {
                // 普通图片使用缓存
                Glide.with(context)
                    .load(url ?: "")
                    .apply(cacheOptions)
                    .placeholder(defaultUrl)
                    .into(view)
            }
        }
    }
}
