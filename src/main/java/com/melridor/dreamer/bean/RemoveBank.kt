/*
 * Holds one nullable Double `account`, which defaults to zero rather than null.
 */
package com.melridor.dreamer.bean

data class RemoveBank(var account: Double? = 0.0)
