/*
 * Opens app screens through ARouter: each helper builds a route by its path, attaches any string
 * extras, and calls navigation() at once.
 */
package com.melridor.dreamer.utils

import com.alibaba.android.arouter.launcher.ARouter

fun navigateToLogin() {
    ARouter.getInstance().build("/app/loginActivity").navigation()
}

/**
 * The default lets callers omit from, and the "from" extra is still sent.
 */
fun navigateToMain(from: String = "") {
    ARouter.getInstance().build("/app/mainActivity")
        .withString("from", from)
        .navigation()
}

fun navigateToPushMsg(from: String) {
    ARouter.getInstance().build("/app/pushMsgActivity")
        .withString("from", from)
        .navigation()
}

/**
 * Sends two string extras, under the keys "wish_id" and "from".
 */
fun navigateToPlaneDetail(from: String, wishId: String) {
    ARouter.getInstance().build("/app/planeDetailActivity")
        .withString("wish_id", wishId)
        .withString("from", from)
        .navigation()
}

fun navigateToBillAdd(from: String) {
    ARouter.getInstance().build("/app/billAddActivity")
        .withString("from", from)
        .navigation()
}
