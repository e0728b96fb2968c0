/*
 * A ViewPager that sizes its height to the current page. After the normal measure pass, it
 * remeasures the child at index currentItem with the same specs and takes its height from that
 * child.
 */
package com.melridor.dreamer.custom

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager

class MyViewPager:ViewPager {
    /**
     * EXACTLY keeps the spec size. AT_MOST caps the child height at the spec size, so a 300 child
     * with AT_MOST 250 gives 250. Any other mode uses the child height. A missing child counts as
     * 0.
     */
    private fun resolveHeight(heightSpec: Int, v: View?): Int {
        var result = 0
        val mode = MeasureSpec.getMode(heightSpec)
        val size = MeasureSpec.getSize(heightSpec)
        val h = v?.measuredHeight ?: 0
        when (mode) {
            MeasureSpec.EXACTLY -> {
                result = size
            }
            MeasureSpec.AT_MOST -> {
                result = h.coerceAtMost(size)
            }
            else -> {
                result = h
            }
        }
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super runs first so measuredWidth is already set when the height is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val v: View? = getChildAt(currentItem)
        v?.measure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val realHeight = resolveHeight(heightMeasureSpec, v)
        setMeasuredDimension(width, realHeight)
    }

    protected constructor(context: Context) : super(context)
}
