/*
 * Turns AppBarLayout offset updates into three states and calls onStateChanged only when the state
 * differs from the last one seen, so a subclass gets one event per transition rather than one per
 * scroll step.
 */
package com.melridor.dreamer.tally_book

import com.google.android.material.appbar.AppBarLayout

/**
 * 抽象类：AppBar发生改变监听
 */
abstract class AppBarChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED,      //展开
        COLLAPSED,     //折叠
        IDLE           //中间状态
    }

    /**
     * Starts as IDLE, so a first offset that is neither 0 nor the full range reports nothing.
     */
    private var state: State = State.IDLE

    /**
     * 将AppBar的状态改变的情况转换成事件回调
     * @param appBarLayout
     * @param verticalOffset AppBarLayout高度的变化  负值
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED)
            }
            state = State.EXPANDED
        } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED)
            }
            state = State.COLLAPSED
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE)
            }
            state = State.IDLE
        }
    }

    /**
     * 抽象回调方法  暴露给外部
     */
    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
