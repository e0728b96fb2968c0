/*
 * Two helpers: one focuses an EditText and asks the input method to show the soft keyboard, the
 * other converts dp to whole pixels.
 */
package com.melridor.dreamer.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtils {
    /**
     * 让输入框取得焦点并弹出软键盘
     */
    fun showKeyboard(context: Context, editText: EditText) {
        editText.requestFocus()
        // The nullable cast makes a missing service skip the request instead of throwing.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * dp 转为像素，四舍五入
     */
    fun dp2px(dp: Float, context: Context): Int {
        // Adding 0.5 before toInt rounds positive values to the nearest pixel: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
