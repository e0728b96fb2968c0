/*
 * Open, Serializable holder of one mutable title, so subclasses inherit both traits.
 */
package com.melridor.dreamer.bean

import java.io.Serializable

open class RightBean(var title: String) : Serializable
