/*
 * Settings screen for the launch splash: how long it shows, whether it is on, whether the default
 * image or the user's own image is used, and uploading a new custom image. initView reads the
 * saved values (splash_time in milliseconds, and the "splash" and "default_splash" strings) into
 * the views, and initListener writes each change back. Choosing an image opens PictureSelector
 * with request code 10000. onActivityResult keeps the cropped path in imagePath and shows the
 * upload button. uploadImage then sends that file and stores the returned address on
 * BaseApplication.user.splash.
 */
package com.melridor.dreamer.tally_book.more

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.GlideEngine
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.ScreenUtils
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.putSpValue
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_splash_setting.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class SplashSettingActivity : BaseActivity() {
    /**
     * Stays empty until a crop result arrives, so the upload click rejects uploads before an image
     * is picked.
     */
    private var imagePath: String = ""

    override fun initView() {
        tvTitle.text = "启动页设置"
        var time_default = this.getSpValue(
            "splash_time", 2000L
        ) as Long
        // Stored in milliseconds but edited in whole seconds; integer division truncates, so a
        // stored 3500 shows as 3.
        time_default = time_default / 1000
        etTime.setText(
            Editable.Factory
                .getInstance()
                .newEditable(time_default.toString())
        )

        tvCountDownTime.text = "" + time_default + "s"

        // Makes the preview as tall as the screen so it looks like the real launch screen; the
        // cast requires the parent of clPreview to be a LinearLayout.
        val layoutParams = clPreview.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = ScreenUtils.getScreenHeight(this)
        clPreview.layoutParams = layoutParams

        val toggle = SpUtil.getString("splash")

        switchSplash.isChecked = toggle == "true"

        val default_toggle = SpUtil.getString("default_splash")
        // An empty stored value counts as on, so the default image is selected until the user
        // changes it.
        switchDefault.isChecked = default_toggle == "true" || default_toggle.isEmpty()

        // Runs only when the user has a splash value. When the default switch is on, configSplash
        // is loaded into ivSplash, and then the user's splash is loaded into the same view.
        if (BaseApplication.user?.splash != null) {
            if (switchDefault.isChecked) {
                GlideUtil.loadImage(
                    this,
                    BaseApplication.user?.configSplash,
                    ivSplash,
                    R.drawable.emoji_robot
                )
            }

            //加载图片
            GlideUtil.loadImage(
                this,
                BaseApplication.user?.splash,
                ivSplash,
                R.drawable.emoji_robot
            )
        }
    }

    override fun initListener() {
        tvCopy.setOnClickListener {
            copyToClipboard()
        }


        tvPreview.setOnClickListener {
            selectImage()
        }

        // Returning true consumes the touch, so a user whose vip is 0 sees the toast and the
        // switch does not change. Returning false lets the switch handle the touch normally. A
        // null user gives a null vip, which is not 0, so the touch passes through.
        switchSplash.setOnTouchListener { _, _ ->
            //用户不是VIP用户
            if (BaseApplication.user?.vip == 0) {
                ToastUtils.showToast(this, "该功能支持VIP用户")
                return@setOnTouchListener true
            } else {
                return@setOnTouchListener false
            }
        }

        switchDefault.setOnTouchListener { _, _ ->
            //用户不是VIP用户
            if (BaseApplication.user?.vip == 0) {
                ToastUtils.showToast(this, "该功能支持VIP用户")
                return@setOnTouchListener true
            } else {
                return@setOnTouchListener false
            }
        }

        // Saved as "true" or "false", which is exactly what initView compares against when it
        // restores the switch.
        switchSplash.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.putString("splash", isChecked.toString())
        }
        // Besides saving the choice, swaps the preview between the configured default image and
        // the user's uploaded image, with no placeholder.
        switchDefault.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.putString("default_splash", isChecked.toString())
            if (isChecked) {
                //加载图片
                GlideUtil.loadImage(
                    this,
                    BaseApplication.user?.configSplash,
                    ivSplash,
                    0
                )
            } else {
                //加载图片
                GlideUtil.loadImage(
                    this,
                    BaseApplication.user?.splash,
                    ivSplash,
                    0
                )
            }
        }


        // Uploading needs both VIP status and a cropped image picked in this session.
        tvUpload.setOnClickListener {
            //用户不是VIP用户
            if (BaseApplication.user?.vip == 0) {
                ToastUtils.showToast(this, "该功能支持VIP用户")
                return@setOnClickListener
            }
            //保存并上传
            if (imagePath.isNotEmpty()) {
                uploadImage(imagePath)
            } else {
                ToastUtils.showToast(this, "请选择图片预览")
            }
        }
        etTime.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty field is ignored, so clearing the text keeps the last saved duration.
                if (s == null || s.isEmpty()) return
                val time = s.toString().toInt()
                // Only 2 to 6 seconds are accepted. Typing 5 saves 5000 and shows "5s". Typing 7
                // shows the toast and leaves the saved value unchanged.
                if (2 > time || 6 < time) {
                    ToastUtils.showToast(this@SplashSettingActivity, "超出范围了")
                } else {
                    this@SplashSettingActivity.putSpValue(
                        "splash_time",
                        time * 1000L
                    )
                    tvCountDownTime.text = "" + time + "s"
                }
            }

        })
    }

    /**
     * Puts a fixed plain-text value on the clipboard under the given label, then confirms with a
     * toast.
     */
    private fun copyToClipboard() {
        val manager = getSystemService(
            Context
                .CLIPBOARD_SERVICE
        ) as ClipboardManager
        val data = ClipData.newPlainText("快速记账", "123456789")
        manager.setPrimaryClip(data)
        ToastUtils.showToast(this, "已复制")
    }

    private fun selectImage() {
        // Picks one image (camera allowed), compresses it and crops it to screen width by
        // cropWidth. The result comes back in onActivityResult under code 10000.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
            .maxSelectNum(1)// 最大图片选择数量
            .isCamera(true)// 是否显示相机按钮
            .isCompress(true)
            .isGif(true)
            .cropImageWideHigh(ScreenUtils.getScreenWidth(this), cropWidth)
            .isEnableCrop(true)
            .circleDimmedLayer(true)
            .isDragFrame(true)
            .forResult(10000)
    }

    private fun uploadImage(path: String) {
        //显示加载框
        showProgressDialog("正在上传图片，请稍后")
        val file =
            File(path)
        val requestFile: RequestBody =
            RequestBody.create("image/*".toMediaTypeOrNull(), file)
        val body: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, requestFile)
        val param = mutableMapOf<String, Int>()
        param["userId"] = BaseApplication.userId
        val observable =
            RetrofitClient.apiService.uploadSplash(param, body)

        // On code 200, the picker's cached files are deleted, the returned address is preloaded
        // and stored as the user's splash. The server message is shown whatever the code. The
        // progress dialog is dismissed on both the response and the error path.
        RetrofitClient.request(observable, Consumer<Result<String>> {
            //请求成功
            if (it.code == 200) {
                val splash = it.data
                //成功后清空缓存照片
                PictureFileUtils.deleteCacheDirFile(this, 1)
                //预加载上传后的图片
                GlideUtil.preload(this, splash)
                //获取用户信息
                var user = BaseApplication.user
                user?.splash = splash
                BaseApplication.user = user
            }
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            dismissProgressDialog()
        }, { _, errorMsg ->
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
            dismissProgressDialog()
        })
    }

    /**
     * Used as the crop height in selectImage; set in initData to the screen height minus 100dp.
     */
    private var cropWidth: Int = 0

    override fun initData() {
        cropWidth =
            ScreenUtils.getScreenHeight(this) - KeyboardUtils.dp2px(100f, this)
    }

    override fun initIntentData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash_setting
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave imagePath and the preview unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10000 -> {
                    val select = PictureSelector.obtainMultipleResult(data)

                    // Only the first item is read, which matches maxSelectNum(1). cutPath is the
                    // cropped file because cropping is enabled in selectImage.
                    val localMedia = select[0]
                    tvUpload.visibility = View.VISIBLE
                    GlideUtil.loadImage(this, localMedia.cutPath, ivSplash)
                    imagePath = localMedia.cutPath
                }
            }
        }
    }

}
