/*
 * A GridView that measures its height with AT_MOST and Int.MAX_VALUE shr 2, ignoring the given
 * height spec, so its height follows its content.
 */
package com.melridor.dreamer.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class MyGridView(context: Context, attrs: AttributeSet) :
    GridView(context, attrs) {
    public override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // 重写去尝试设定高度
        val expandSpec = View.MeasureSpec. makeMeasureSpec (Int.MAX_VALUE shr 2, MeasureSpec. AT_MOST)
        super.onMeasure(widthSpec, expandSpec)
    }
}
