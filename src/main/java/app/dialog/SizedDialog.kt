/*
 * Dialog that sizes and places its window in onStart, once the window exists. It applies optional
 * animations, the gravity and a transparent background, sets height to match-parent when
 * fullHeight is 1 and wrap-content otherwise, and derives width from widthRatio.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StyleRes
import com.melridor.dreamer.R

open class SizedDialog(private val context: Context, private val gravity: Int, @StyleRes private val windowAnimations: Int?, private val widthRatio: Double, private val fullHeight: Int) : Dialog(context, R.style.ThemeDialog) {

    override fun onStart() {
        super.onStart()
        val window = window
        if (windowAnimations != null && window != null) {
            window.setWindowAnimations(windowAnimations)
        }
        window?.setGravity(gravity)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = window?.attributes
        layoutParams?.height = if (fullHeight == 1) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        // Values above 1.0 are an absolute width in pixels, otherwise a fraction of the screen width
        if (widthRatio > 1.0) {
            layoutParams?.width = widthRatio.toInt()
        } else {
            // For example, a ratio of 0.8 on a 1080-pixel-wide display gives 864 pixels. A ratio
            // of exactly 1.0 takes this branch and yields the full width.
            layoutParams?.width = (context.resources.displayMetrics.widthPixels * widthRatio).toInt()
        }
        if (window != null) {
            // Assigning the attributes back to the window is what applies the new height and
            // width.
            window.attributes = layoutParams
        }
    }
}
