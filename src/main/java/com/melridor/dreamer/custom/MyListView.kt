/*
 * A ListView whose measured height follows its content. The incoming height spec is replaced with
 * AT_MOST and Int.MAX_VALUE shr 2.
 */
package com.melridor.dreamer.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class MyListView : ListView {
    public override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // 重写去尝试设定高度
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, expandSpec)
    }

    protected constructor(context: Context) : super(context)

    /**
     * This public two-argument constructor is the one used when inflating from XML. The
     * one-argument constructor is protected.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
