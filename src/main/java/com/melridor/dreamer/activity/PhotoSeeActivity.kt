/*
 * Shows one image, loaded from the "url" intent extra, full screen under a black status bar.
 * Tapping the root layout closes the screen with finishAfterTransition, so any shared-element
 * transition plays in reverse.
 */
package com.melridor.dreamer.activity

import com.melridor.dreamer.R
import com.melridor.dreamer.util.StatusBarUtils
import com.melridor.dreamer.utils.GlideUtil
import kotlinx.android.synthetic.main.activity_image_see.*

class PhotoSeeActivity : BaseActivity() {

    // Read once, on first use. A missing extra becomes an empty string, so getUrl never returns
    // null.
    private val urlLazy = lazy {
        intent.getStringExtra("url") ?: ""
    }

    override fun initListener() {
        llRoot.setOnClickListener {
            finishAfterTransition()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_see
    }

    override fun initView() {
        val url = getUrl()

        // mipmap resource id
        GlideUtil.loadImage(this, url, ivAvatar, 2131624378)
    }

    override fun initData() {

    }


    override fun initIntentData() {}

    override fun applyStatusBar() {
        StatusBarUtils.applyStatusBar(window, resources.getColor(R.color.black), 0)
    }

    private fun getUrl(): String {
        return urlLazy.value
    }

}
