/*
 * Holds a status code and an optional Wish in one object; both properties can be reassigned.
 */
package com.melridor.dreamer.bean

class WishUpdateEvent(status: Int, wish: Wish?) {

    var status: Int = status
        get() = field
        set(value) {
            field = value
        }

    var wish: Wish? = wish
        get() = field
        set(value) {
            field = value
        }

}
