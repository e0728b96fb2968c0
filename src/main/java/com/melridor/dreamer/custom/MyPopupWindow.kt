/*
 * A PopupWindow subclass built with the no-argument constructor. It adds no behavior.
 */
package com.melridor.dreamer.custom

import android.widget.PopupWindow

class MyPopupWindow:PopupWindow()
