/*
 * On each key down, stores whether it was delete for formatPhoneInput; returning false lets normal
 * key handling continue.
 */
package com.melridor.dreamer.utils

import android.view.KeyEvent
import android.view.View

/**
 * 监听删除键,判断删除键是否被按下
 */
internal object BackspaceKeyListener : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            setBackspacePressed(keyCode == KeyEvent.KEYCODE_DEL)
        }
        return false
    }
}
