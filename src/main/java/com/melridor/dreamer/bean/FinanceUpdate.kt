/*
 * Wraps one Finance record in its own type for an updated record.
 */
package com.melridor.dreamer.bean

data class FinanceUpdate(var finance: Finance)
