/*
 * Wraps one Finance record in a type distinct from the add and update wrappers.
 */
package com.melridor.dreamer.bean

data class FinanceDelete(var finance: Finance)
