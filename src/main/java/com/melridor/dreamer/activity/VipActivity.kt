/*
 * Shows a VIP purchase offer fetched from the server and lets the user copy a contract text for
 * paying outside the app. initData requests the offer with argument 0. A code of 200 fills the
 * description, name, prices and contract views. Any other code, or a failed request, puts a
 * not-supported message in the description instead. The copy button places whatever the contract
 * view currently shows on the clipboard and shows a toast.
 */
package com.melridor.dreamer.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.bean.VipInfo
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_vip.*

class VipActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun initIntentData() {
    }

    override fun initView() {
        tvTitle.text = "开通VIP"
        // Draws the original price with a strikethrough so it reads as replaced by the current
        // price.
        tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun initData() {
        RetrofitClient.request(RetrofitClient.apiService.getVipInfo(0), Consumer<Result<VipInfo>> {
            if (it.code == 200) {
                tvDesc.text = it.data.desc
                tvName.text = it.data.name
                // An empty or null original price leaves the view's layout text in place, not a
                // blank.
                if (!it.data.origin_price.isNullOrEmpty()) tvOriginPrice.text = it.data.origin_price
                tvPrice.text = it.data.price
                tvContract.text = it.data.contract
            } else tvDesc.text = "暂不支持该功能"
        }, { _, _ ->
            tvDesc.text = "暂不支持该功能"
        })
    }

    override fun initListener() {
        tvCopy.setOnClickListener {
            copyContract()
        }
    }

    private fun copyContract() {
        val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the view's text rather than the fetched data, so if the request failed the
        // layout's default text is copied.
        clip.setPrimaryClip(ClipData.newPlainText("快速记账", tvContract.text.toString()))
        ToastUtils.showToast(this, "已复制,快去微信支付开通")
    }
}
