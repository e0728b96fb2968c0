/*
 * Returns the width and height, in pixels, from the display metrics of the given context's
 * resources.
 */
package com.melridor.dreamer.utils

import android.content.Context

object ScreenUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
