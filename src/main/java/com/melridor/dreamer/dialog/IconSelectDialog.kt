package com.melridor.dreamer.dialog

import android.app.Activity
import com.melridor.dreamer.bean.Icon

/**
 * IconSelectDialog2 under the name the account screens use: it works on a copy, so the custom
 * entry is never added to the caller's list, and picks go to the listener, which dismisses.
 */
class IconSelectDialog(context: Activity, list: List<Icon>, addCustom: Boolean) :
    IconSelectDialog2(context, list.toMutableList(), addCustom) {

    /**
     * Set this before the user picks; it replaces any callback already set.
     */
    fun setListener(listener: SelectListener<Icon>) {
        callback = listener
    }
}
