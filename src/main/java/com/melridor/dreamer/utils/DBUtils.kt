/*
 * Helpers that draw a laid-out View into a Bitmap, save a Bitmap as a JPEG to shared storage, and
 * build a SpannableString with two text sizes. Saving uses a MediaStore insert on API 29 and above
 * and a direct file write under external storage below that, and both paths reach the app through
 * BaseApplication.instance.
 */
package com.melridor.dreamer.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.annotation.RequiresApi
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.KeyboardUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Needs API 17 for the createBitmap overload that takes DisplayMetrics. The view must already be
 * laid out, because a zero width or height from its bounds makes createBitmap throw.
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun captureViewBitmap(activity: Activity,view: View): Bitmap {
	val left = view.left
	val top = view.top
	val width = view.right - left
	val height = view.bottom - top
	val backgroundColor = view.drawingCacheBackgroundColor
	val opaque = backgroundColor != Color.TRANSPARENT || view.isOpaque
	val config: Bitmap.Config
	// An opaque view needs no alpha, so RGB_565 halves memory: a 100x50 view takes 10,000 bytes
	// instead of the 20,000 that ARGB_8888 would take.
	config = if (opaque) {
		Bitmap.Config.RGB_565
	} else {
		Bitmap.Config.ARGB_8888
	}
	val viewBitmap = Bitmap.createBitmap(
		activity.resources.displayMetrics,
		width, height, config
	)!!
	viewBitmap.density = activity.resources.displayMetrics.densityDpi
	if (opaque) {
		viewBitmap.setHasAlpha(false)
	}
	val canvas = Canvas(viewBitmap)
	if (view.drawingCacheBackgroundColor != 0) {
		viewBitmap.eraseColor(view.drawingCacheBackgroundColor)
	}
	// Scroll offsets are updated first. The translate then shifts by the negative scroll so the
	// visible content lands at the bitmap's origin, and restoreToCount undoes that shift.
	view.computeScroll()
	val restoreTo = canvas.save()

	canvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
	view.draw(canvas)
	canvas.restoreToCount(restoreTo)
	canvas.setBitmap(null)
	return viewBitmap
}

/**
 * 保存到本地，区分 Android 10 及以上版本
 * @param bmp Bitmap
 * @param bitmapName String
 */
fun saveBitmap(
	bmp: Bitmap,
	bitmapName: String
) {
	// API 29 is Android 10, where scoped storage applies, so writes there go through MediaStore
	// instead of a raw file path.
	if (Build.VERSION.SDK_INT >= 29) {
		saveBitmapToMediaStore(bmp, bitmapName)
	} else {
		saveBitmapToExternal(bmp, bitmapName)
	}

}

private fun saveBitmapToExternal(bitmap: Bitmap, s: String) {
	val storageDir: File = Environment.getExternalStorageDirectory()
	val filePath = storageDir.path + "/YYMedias/SaveNote/"
	val fileDir = File(filePath)
	if (!fileDir.exists()) {
		fileDir.mkdirs()
	}
	val imageName = s
	val file = File(filePath, imageName)
	// The output is always JPEG at quality 100, whatever extension the name has, and an existing
	// file with the same name is overwritten.
	val out: FileOutputStream = FileOutputStream(file)
	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
	BaseApplication.instance.sendBroadcast(
			Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)))
	out.flush()
	out.close()
}

private fun saveBitmapToMediaStore(bitmap: Bitmap, s: String) {
	val app = BaseApplication.instance
	val contentValues = ContentValues()
	// 设置文件名
	contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, s)
	// 设置文件描述
	contentValues.put(MediaStore.Images.Media.DESCRIPTION, "快速记账")
	// 设置文件类型
	contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
	// 执行插入操作
	val insertUri = app.contentResolver.insert(
		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		contentValues
	)
	// 判断包含null的操作必须要捕获异常，不然直接崩溃
	try {
		// insertUri!! sits inside the try, so a null insert result or a failed write is only
		// logged and the caller gets no sign of failure.
		val out = app.contentResolver.openOutputStream(insertUri!!)
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out!!)
		out?.close()
	} catch (e: Exception) {
		e.printStackTrace()
	}
}

/**
 * 构造双指定字体大小字符串
 * @param before String 前半部分文字
 * @param after String 后半部分文字
 * @param size1 Float 文字大小1
 * @param size2 Float 文字大小2
 * @return SpannableString
 */
fun buildSizedText(
	before: String,
	after: String,
	size1: Float,
	size2: Float
): SpannableString {
	val string = SpannableString(before + after)
	// The spans split at before.length: for before "12" and after "元", the first covers 0..2 and
	// the second 2..3. AbsoluteSizeSpan takes pixels, hence the dp2px step.
	string.setSpan(
		AbsoluteSizeSpan(
			KeyboardUtils.dp2px(
				size1,
				BaseApplication.instance
			)
		), 0, before.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
	)
	string.setSpan(
		AbsoluteSizeSpan(
			KeyboardUtils.dp2px(size2, BaseApplication.instance)
		),
		before.length, before.length + after.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
	)
	return string
}
