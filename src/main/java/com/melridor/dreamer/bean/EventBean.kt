/*
 * Defines save and delete flag codes for income and expense, plus an EventBean carrying a flag, a
 * nullable message and an optional Bundle.
 */
package com.melridor.dreamer.bean

import android.os.Bundle

const val EVENT_SAVE_INCOME = 1001
const val EVENT_DELETE_INCOME = 1002
const val EVENT_SAVE_EXPENSE = 1011
const val EVENT_DELETE_EXPENSE = 1012

data class EventBean(var flag:Int,var message:String?,var bundle:Bundle?=null) {

}
