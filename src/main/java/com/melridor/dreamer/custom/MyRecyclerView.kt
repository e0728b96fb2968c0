/*
 * A RecyclerView that replaces the incoming height spec with AT_MOST and Int.MAX_VALUE shr 2, so
 * its height follows its content. Its only constructor is protected and takes one argument.
 */
package com.melridor.dreamer.custom

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MyRecyclerView : RecyclerView {
    public override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // 重写去尝试设定高度
        val expandSpec = View.MeasureSpec. makeMeasureSpec (Int.MAX_VALUE shr 2, MeasureSpec. AT_MOST)
        super.onMeasure(widthSpec, expandSpec)
    }

    protected constructor(context: Context) : super(context)
}
