/*
 * Wraps a single Bank value in a data class.
 */
package com.melridor.dreamer.bean

data class CreditAdd(
    var bank: Bank
)
