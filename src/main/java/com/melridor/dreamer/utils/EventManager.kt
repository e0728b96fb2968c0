/*
 * Keeps an in-memory list of event names. onEvent appends a name only between init and release,
 * and each named helper passes a fixed name to onEvent. release both stops recording and clears
 * the list, so anything not read from events before then is lost. events is public and mutable, so
 * callers can read or change it directly.
 */
package com.melridor.dreamer.utils

/**
 * 页面与点击事件的记录（统计用）：init 之后记下事件名，release 时清空
 */
object EventManager {
    private var started = false

    /**
     * Duplicates are kept in call order, so repeated clicks appear as repeated entries.
     */
    val events = mutableListOf<String>()

    fun init() {
        started = true
    }

    fun release() {
        started = false
        events.clear()
    }

    fun onEvent(name: String) {
        if (started) {
            // Before init or after release, calls are dropped without notice.
            events.add(name)
        }
    }

    fun onBillImport() = onEvent("billImport")

    fun notifyNoteChanged() = onEvent("noteChanged")

    fun clickAccount() = onEvent("clickAccount")

    fun clickSetting() = onEvent("clickSetting")

    fun clickFeedback() = onEvent("clickFeedback")

    fun clickSecurity() = onEvent("clickSecurity")

    fun clickPersonInfo() = onEvent("clickPersonInfo")

    fun clickMonthBill() = onEvent("clickMonthBill")

    fun clickTrend() = onEvent("clickTrend")

    fun onAddBillPageShow() = onEvent("addBillPageShow")

    fun onNoteClick() = onEvent("noteClick")

    fun onTagEditClick() = onEvent("tagEditClick")

    fun onDateClick() = onEvent("dateClick")

    fun onAddItemTypeClick() = onEvent("addItemTypeClick")
}
