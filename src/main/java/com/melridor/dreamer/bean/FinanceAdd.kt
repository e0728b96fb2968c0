/*
 * Wraps one Finance record in its own type for an added record.
 */
package com.melridor.dreamer.bean

data class FinanceAdd(var finance: Finance)
