/*
 * A shared dialog button listener that simply dismisses its own dialog.
 */
package com.melridor.dreamer.activity

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
