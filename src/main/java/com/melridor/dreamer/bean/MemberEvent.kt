/*
 * Holds a single mutable integer code, defaulting to zero; equal codes mean equal instances.
 */
package com.melridor.dreamer.bean

data class MemberEvent(var code:Int = 0)
