/*
 * Lets the user pick one square-cropped image, type a name and upload both to the server as a new
 * custom account icon. Tapping the icon area opens the picture selector, and its result comes back
 * through onActivityResult, which stores the cropped file path in iconPath and shows a circular
 * preview. Confirm checks that both a path and a name exist before calling uploadImage. That
 * method sends the file as multipart along with the user id, the intent's type and the name. On
 * success it posts an IconEvent on EventBus and closes the screen; on failure it shows the message
 * so the user can retry.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.IconEvent
import com.melridor.dreamer.custom.CircleImageView
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.GlideEngine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File

class IconAddActivity : BaseActivity() {

    /**
     * Stays empty until a crop result arrives, and the confirm handler treats empty as no image
     * chosen.
     */
    private var iconPath = ""

    /**
     * Read from the launching intent on first access and sent as the upload's type field; it falls
     * back to 0 when no "type" extra was passed.
     */
    val typeLazy by lazy {
        intent.getIntExtra("type", 0)
    }


    override fun getLayoutId() = R.layout.activity_icon_add

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).setText("自定义账户类型")
    }

    override fun initIntentData() {

    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rlIcon).setOnClickListener {
            openPictureSelector()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The image check runs before the name check, so with both missing only the image
            // prompt is shown.
            if (iconPath.isEmpty()) {
                ToastUtils.showToast(this, "请选择图片")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.etName).text.toString().isEmpty()) {
                ToastUtils.showToast(this, "请输入账户名称")
                return@setOnClickListener
            }
            uploadImage(iconPath)

        }
    }

    private fun openPictureSelector() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .apply {
                imageEngine(GlideEngine.createGlideEngine())
                maxSelectNum(1)
                // Cropping must stay on because onActivityResult reads cutPath, the path of the
                // cropped file.
                isEnableCrop(true)
                isCompress(true)
                isCamera(true)
                imageFormat(".png")
                withAspectRatio(1, 1)
                isGif(true)
                circleDimmedLayer(true)
                isPreviewImage(true)
                isDragFrame(true)
                forResult(10000)
            }
    }

    private fun uploadImage(imagePath: String) {
        showProgressDialog("正在上传，请稍后...")
        //1.创建File
        val file = File(imagePath)
        //2.创建RequestBody
        val requestBody =
            RequestBody.create("image/*".toMediaTypeOrNull(), file)
        //3.partFormData代表form表单中的文件
        val partFormData =
            MultipartBody.Part.createFormData("file", file.name, requestBody)
        // Integer and text fields are kept in separate maps because uploadIcon takes them as
        // separate arguments.
        val map: MutableMap<String, Int> = mutableMapOf()
        map["userId"] = BaseApplication.userId
        map["type"] = typeLazy
        val nameMap: MutableMap<String, String> = mutableMapOf()
        nameMap["name"] = findViewById<EditText>(R.id.etName).text.toString()
        RetrofitClient.request(
            RetrofitClient.apiService.uploadIcon(
                map,
                nameMap,
                partFormData
            ),
            {
                // Both callbacks dismiss the dialog opened at the start of uploadImage, so it
                // never stays on screen after a reply.
                dismissProgressDialog()
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                // Posts IconEvent(2) before finishing so any subscriber can refresh with the new
                // icon.
                EventBus.getDefault().post(IconEvent(2))
                finish()
            },
            { _, msg ->
                dismissProgressDialog()
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves iconPath and the preview as they were.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // This request code must match the value passed to forResult(10000) when the selector was
                // opened, or the result is ignored.
                10000 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Only the first item is read, since the selector was set up with maxSelectNum(1).
                    val localMedia = selectList[0]
                    iconPath = localMedia.cutPath
                    Glide.with(this).load(iconPath).apply(GlideOptions.circleOptions)
                        .into(findViewById<CircleImageView>(R.id.ivIcon))
                    // Hides the camera placeholder once a picture fills the icon view.
                    findViewById<ImageView>(R.id.ivCamera).visibility = View.GONE
                }
            }
        }
    }
}
