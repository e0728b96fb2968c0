/*
 * Dialog button listener that only dismisses the dialog it belongs to.
 */
package com.melridor.dreamer.activity.account

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
}
