/*
 * Carries an Int code with a String field named emssage.
 */
package com.melridor.dreamer.bean

data class Event(var code:Int,var emssage:String) {
}
