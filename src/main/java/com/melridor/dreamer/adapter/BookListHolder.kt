package com.melridor.dreamer.adapter

import android.view.View
import android.widget.TextView

/**
 * Row views of BookListAdapter, looked up once and kept in the row's tag.
 */
class BookListHolder {
    /**
     * Null until the adapter looks the views up in a new row.
     */
    var startTime: TextView? = null
    var endTime: TextView? = null
    var content: TextView? = null
    var bottomOval: View? = null
    var line: View? = null
    var oval: View? = null
}
