/*
 * Bundles a status code with an optional WishItem as one event.
 */
package com.melridor.dreamer.bean

class WishItemUpdateEvent(var status: Int, item: WishItem?) {
var item: WishItem? = item
}
