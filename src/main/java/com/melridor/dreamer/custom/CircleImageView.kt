/*
 * Clips the drawn image to a circle inside the padding. onDraw rebuilds the path from the current
 * size on every draw, saves the canvas, clips it and lets ImageView draw. It then restores the
 * canvas, so the clip does not spill into later drawing.
 */
package com.melridor.dreamer.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView whose content is clipped to the largest circle that fits its padded bounds.
 */
class CircleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val clipPath = Path()

    constructor(context: Context) : this(context, null)

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        clipPath.reset()
        // The radius is half the shorter side; for example, 200x100 content gives a circle of
        // radius 50 centred in it.
        clipPath.addCircle(left + w / 2, top + h / 2, minOf(w, h) / 2, Path.Direction.CW)
        val count = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(count)
    }
}
