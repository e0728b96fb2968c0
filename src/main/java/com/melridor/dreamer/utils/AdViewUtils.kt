/*
 * Declares two ad view helpers whose bodies are empty, so each call returns at once with no
 * effect.
 */
package com.melridor.dreamer.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup

fun showAdHint(context: Activity, size: Float, hintText: String = "这里有一条广告", containerView: View, callback: ((Int) -> Unit)? = null) {
}

fun validateAdViews(context: Activity, containerView: ViewGroup) {
}
