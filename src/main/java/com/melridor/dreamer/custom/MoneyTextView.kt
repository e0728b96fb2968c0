package com.melridor.dreamer.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melridor.dreamer.utils.buildPriceSpan

/**
 * TextView for amounts; setMoney shows the amount with two decimals after a smaller prefix such as
 * "￥" (amounts beyond 10,000 either way in units of 10,000, see buildPriceSpan).
 */
class MoneyTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * Each call replaces the whole text; the amount format comes from buildPriceSpan.
     */
    fun setMoney(money: Double, prefix: String) {
        text = buildPriceSpan(money, prefix)
    }
}
