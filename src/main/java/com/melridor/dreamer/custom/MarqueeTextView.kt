package com.melridor.dreamer.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that always reports focus, so an ellipsize="marquee" text keeps scrolling without the
 * user focusing it. The layout sets singleLine and ellipsize="marquee".
 */
class MarqueeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * A marquee only scrolls on a focused view, so reporting focus keeps it running without real
     * focus.
     */
    override fun isFocused(): Boolean = true
}
