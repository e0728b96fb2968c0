/*
 * Renders a share card from the ShareInfo passed as the "data" extra and lets the user cycle its
 * picture among four images. The save button snapshots the card layout clPhoto as a bitmap and
 * writes it to a PNG file.
 */
package com.melridor.dreamer.activity

import android.graphics.Bitmap
import android.os.Parcelable
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.melridor.dreamer.R
import com.melridor.dreamer.bean.ShareInfo
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.buildSizedText
import com.melridor.dreamer.utils.buildTwoToneSpan
import com.melridor.dreamer.utils.captureViewBitmap
import com.melridor.dreamer.utils.saveBitmap

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_photo_save.*

class PhotoSaveActivity : BaseActivity() {

    private val shareInfo by lazy {
        // The cast throws if the extra is missing or is not a ShareInfo. Being lazy, this happens
        // on first use in initView.
        intent.getParcelableExtra<Parcelable>("data") as ShareInfo
    }

    private var imageIndex = 0

    override fun initListener() {
        tvSave.setOnClickListener {
            val view: ConstraintLayout = clPhoto
            val viewBitmap: Bitmap = captureViewBitmap(this, view)
            // The file name carries the current time to the minute, so two saves within the same
            // minute produce the same name.
            saveBitmap(viewBitmap, "快速记账_" + SimpleDateFormat("yyyy-MM-dd-hh:mm").format(Date()) + ".png")
            ToastUtils.showToast(this,"保存成功~")
        }

        ivEdit.setOnClickListener {
            // Cycles 0→1→2→3→0. The index starts at 0 with no image set here, so the first tap
            // shows image_2.
            if (imageIndex < 3) imageIndex++ else imageIndex = 0
            ToastUtils.logInfo(imageIndex.toString())
            when (imageIndex) {
                0 -> ivImage.setImageResource(R.mipmap.image_1)
                1 -> ivImage.setImageResource(R.mipmap.image_2)
                2 -> ivImage.setImageResource(R.mipmap.image_3)
                else -> ivImage.setImageResource(R.mipmap.image_4)
            }
        }
    }

    override fun initView() {
        tvTitle.text = "图片分享"
        tvUsername.text = buildTwoToneSpan(true,"@${shareInfo.username} ","分享了在快速记账APP的辉煌成就~")
        tvCheckDay.text = buildSizedText(shareInfo.day, " 天", 33f, 20f)
        tvBillCount.text = buildSizedText(shareInfo.billNumber, " 笔 ", 33f, 20f)
        // Only an opening quotation mark is prepended; no closing one is added.
        tvProfile.text = "“" + shareInfo.profile
        ivEdit.visibility = View.VISIBLE
        ivEdit.setImageResource(R.mipmap.edit)
    }

    override fun initData() {
    }

    override fun initIntentData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_save
    }

}
