/*
 * Collects helpers for an Android app: phone-number and amount checks, Glide image loading, typed
 * SharedPreferences access with a Java-serialization fallback, text spans for prices and colored
 * or resized text, date formatting, and lookup tables from integer codes to resource ids.
 * formatPhoneInput and BackspaceKeyListener share the file-level backspacePressed flag. The key
 * listener writes it on each key down, and the text watcher reads it to decide whether to drop a
 * trailing space. The span and toast helpers reach resources through BaseApplication.instance, so
 * the application object must exist before they run. putSpValue and getSpValue must use the same
 * value type and store name for a given key.
 */
package com.melridor.dreamer.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.melridor.dreamer.R
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.KeyboardUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds only the most recent key-down result, written through setBackspacePressed and read by the
 * formatPhoneInput watcher.
 */
private var backspacePressed = false

/**
 * Always prints exactly two fraction digits and groups thousands with commas. The "#" integer
 * pattern prints no leading zero, so 0.5 becomes ".50", which formatMoney then patches.
 */
private val moneyFormat = DecimalFormat("#,###.00")

/**
 * 是否为手机号
 */
fun isMobileNumber(rawNumber: String?): Boolean {
    if (rawNumber.isNullOrEmpty()) return false
    // Needs exactly 11 digits: a 1, then one of 3 to 9, then nine more digits. matches() tests the
    // whole string, so spaced input such as the "3-4-4" text built by formatPhoneInput fails
    // unless the spaces are removed first.
    return Regex("[1][3456789][0123456789]\\d{8}").matches(rawNumber)
}

/**
 * 加载图片
 *
 * @param url 图片地址
 * @param imageView 显示的imageView
 */
fun loadImage(context: Context, url: String, imageView: ImageView) {
    val requestManager: RequestManager = Glide.with(context)
    // DiskCacheStrategy.ALL keeps both the fetched source data and the decoded image in Glide's
    // disk cache.
    requestManager.applyDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
    requestManager.load(url).into(imageView)
}

fun loadImageWithPlaceholder(context: Context, url: String, imageView: ImageView, placeholderRes: Int) {
    val glideRequest: RequestManager = Glide.with(context)
    // The same drawable is shown while the image loads and again if the load fails.
    glideRequest.applyDefaultRequestOptions(
        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderRes).error(placeholderRes)
    )
    glideRequest.load(url).into(imageView)
}

/**
 * Both putSpValue and getSpValue reach the store through this, defaulting to "local_data" in
 * private mode.
 */
fun Context.sp(name: String = "local_data", mode: Int = Context.MODE_PRIVATE): SharedPreferences {
    return getSharedPreferences(name, mode)
}

//保存sharedpreferences
fun <T> Context.putSpValue(key: String, value: T, name: String = "local_data"): SharedPreferences.Editor {
    val editor = sp(name).edit()
    // The branch follows the runtime type. Long, String, Int, Boolean and Float use the matching
    // typed put. Anything else, such as a Double or a custom object, goes through serialize and is
    // stored as a String, so it must implement java.io.Serializable or writeObject throws
    // NotSerializableException. apply() writes asynchronously.
    when (value) {
        is Long -> editor.putLong(key, value)
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Float -> editor.putFloat(key, value)
        else -> editor.putString(key, serialize(value))
    }.apply()
    return editor
}

//读取sharedpreferences
fun <T> Context.getSpValue(key: String, defaultObject: T, name: String = "local_data"): T {
    val sharedPreferences = sp(name)
    // The branch follows the runtime type of defaultObject, so the default must have the type used
    // when saving. For example, reading a key saved with putInt while passing a Long default makes
    // SharedPreferences throw ClassCastException.
    return when (defaultObject) {
        is Long -> sharedPreferences.getLong(key, defaultObject as Long)
        is String -> sharedPreferences.getString(key, defaultObject as String)
        is Int -> sharedPreferences.getInt(key, defaultObject as Int)
        is Boolean -> sharedPreferences.getBoolean(key, defaultObject as Boolean)
        is Float -> sharedPreferences.getFloat(key, defaultObject as Float)
        else -> {
            // When the key is absent, the default is serialized and then deserialized again, so
            // the caller gets a newly built object rather than the instance it passed in.
            val serializedValue = sharedPreferences.getString(key, serialize(defaultObject))
            // This return leaves getSpValue directly; the outer "as T" cast applies only to the
            // typed branches.
            return deserialize<T>(serializedValue)
        }
    } as T
}

/**
 * 复制文字到剪贴板
 */
fun copyToClipboard(text: String) {
    // Uses the application context so it can be called without an Activity. "text" is only the
    // clip's label; the copied content is the argument.
    val manager = BaseApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    manager.setPrimaryClip(ClipData.newPlainText("text", text))
}

/**
 * 序列化对象为字符串
 */
private fun <T> serialize(obj: T): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
    objectOutputStream.writeObject(obj)
    // ISO-8859-1 maps each byte value 0 to 255 to exactly one char and back, so the serialized
    // bytes survive the String round trip. URL-encoding then turns the control and high characters
    // into plain ASCII that fits in a preferences string.
    val serStr = URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8")
    objectOutputStream.close()
    byteArrayOutputStream.close()
    return serStr
}

/**
 * 将字符串反序列化为对象
 */
private fun <T> deserialize(str: String?): T {
    // Reverses serialize step by step: URL-decode first, then ISO-8859-1 turns each char back into
    // its original byte.
    val redStr = URLDecoder.decode(str, "UTF-8")
    val byteArrayInputStream = ByteArrayInputStream(redStr.toByteArray(Charset.forName("ISO-8859-1")))
    val objectInputStream = ObjectInputStream(byteArrayInputStream)
    val obj = objectInputStream.readObject()
    objectInputStream.close()
    byteArrayInputStream.close()
    // The cast to T is unchecked because of erasure, so a stored object of another type fails only
    // later, where the caller uses it as T.
    return obj as T
}


/**
 * Called by BackspaceKeyListener on every key down.
 */
fun setBackspacePressed(value: Boolean) {
    backspacePressed = value
}

fun getBackspacePressed(): Boolean {
    return backspacePressed
}

/**
 * 小于10时补0
 */
fun formatTwoDigits(num: Int): String {
    // Any value below 10 gets the "0" prefix, so 7 becomes "07" and 12 stays "12".
    return if (num < 10) "0$num" else num.toString()
}

/**
 * 金额整数部分超过8位时提示并返回false
 */
fun checkMoneyLimit(money: String, hint: String = "金额"): Boolean {
    // Commas are removed before the decimal point is located, so the index equals the number of
    // integer digits. "12,345,678.00" gives 8 and passes; "123456789.5" gives 9 and fails.
    val pointIndex = money.replace(",", "").indexOf(".")
    if (pointIndex > 8) {
        // Shown on the application context; hint is put in front of the message and defaults to
        // "金额".
        Toast.makeText(BaseApplication.instance, hint + "过大，仅支持到千万！", Toast.LENGTH_SHORT)
            .apply { show() }
        return false
    }
    // With no decimal point, the length of the whole string is checked instead; more than 8
    // characters shows the same toast.
    if (pointIndex == -1 && money.length > 8) {
        Toast.makeText(BaseApplication.instance, hint + "过大，仅支持到千万！", Toast.LENGTH_SHORT)
            .apply { show() }
        return false
    }
    return true
}

/**
 * 金额整数部分是否超过8位
 */
fun isMoneyOverLimit(originMoney: String): Boolean {
    var money = originMoney
    // Only the part before the first "." is measured. "12345678.99" keeps "12345678" (8
    // characters) and returns false; "123456789" returns true.
    val pointIndex = money.indexOf(".")
    if (pointIndex != -1) {
        money = money.substring(0, pointIndex)
    }
    return money.length > 8
}

/**
 * 输入手机号时按 3-4-4 自动插入空格
 */
fun formatPhoneInput(editText: EditText) {
    // Lets the watcher below know whether the change came from the delete key.
    editText.setOnKeyListener(BackspaceKeyListener)
    editText.addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (charSequence.isEmpty()) return
            val sb = StringBuilder()
            // Rebuilds the text from scratch: spaces are kept only at input positions 3 and 8, and
            // all other spaces are dropped. Whenever the rebuilt text reaches length 4 or 9 and
            // its last char is not a space, a space is inserted before that char. For example,
            // typing "1381" gives "138 1", and "138 12345" gives "138 1234 5".
            for (index in 0 until charSequence.length) {
                if (index != 3 && index != 8 && charSequence[index] == ' ') {
                    continue
                }
                sb.append(charSequence[index])
                if ((sb.length == 4 || sb.length == 9) && sb[sb.length - 1] != ' ') {
                    sb.insert(sb.length - 1, ' ')
                }
            }
            // 删除时去掉末尾多余的空格
            if (sb.toString().endsWith(" ") && getBackspacePressed()) {
                sb.delete(sb.length - 1, sb.length)
            }
            // setText below calls this method again. On that second pass the rebuilt text equals
            // the input, so this check stops the recursion.
            if (sb.toString() != charSequence.toString()) {
                // start is where the edit began, so start + 1 places the cursor after a single
                // typed char. For example, typing "5" at the end of "138 1234" gives start 8.
                // sb[8] is a space and before is 0, so the selection becomes 10, the end of "138
                // 1234 5".
                var selection = start + 1
                // Clamps the cursor to the end when the rebuilt text is shorter than the edit
                // position.
                if (start > sb.length) {
                    selection = sb.length
                } else if (sb[start] == ' ') {
                    if (before == 0) {
                        selection++
                    } else {
                        selection--
                    }
                } else if (before == 1) {
                    selection--
                }
                editText.setText(sb.toString())
                editText.setSelection(selection)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
    })
}

fun buildPriceSpan(price: Double, prefix: String = "", leftSize: Float = 12f, rightSize: Float = 16f): SpannableString {
    // Amounts beyond ±10,000 are shown in units of ten thousand with a "w" suffix. 25,000 becomes
    // formatMoney(2.5) + "w" = "2.50w", while exactly 10,000 stays "10,000.00".
    val priceStr = if (price > 10_000 || price < -10_000) {
        formatMoney(price / 10_000) + "w"
    } else {
        formatMoney(price)
    }
    // With a prefix, the prefix gets leftSize and the price gets rightSize. Without a prefix, the
    // result carries no size spans at all.
    return if (prefix.isNotEmpty()) {
        buildTwoSizeSpan(prefix, priceStr, leftSize, rightSize)
    } else {
        SpannableString(priceStr)
    }
}

fun Double.formatTwoDecimals(): String {
    // Uses the default locale and HALF_UP rounding, so 3.14159 gives "3.14", and the decimal mark
    // follows the locale.
    return String.format("%.2f", this)
}

fun formatMoney(money: Double): String {
    var formattedMoney: String = moneyFormat.format(money)
    // Restores the leading zero that the pattern omits, so ".50" becomes "0.50".
    if (formattedMoney.startsWith(".")) {
        formattedMoney = "0$formattedMoney"
    }
    return formattedMoney
}

fun buildMoneySpan(money: String, separator: String = ".", symbolTextSizeDp: Float = 10f, amountTextSizeDp: Float = 16f): SpannableString {
    val rmb = "￥"
    // The currency symbol at index 0 gets symbolTextSizeDp, and the following money.length chars
    // get amountTextSizeDp. Both sizes are converted through KeyboardUtils.dp2px.
    val spannableString = SpannableString("$rmb$money")
    val size10 = AbsoluteSizeSpan(KeyboardUtils.dp2px(symbolTextSizeDp, BaseApplication.instance))
    spannableString.setSpan(size10, 0, rmb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    val size14 = AbsoluteSizeSpan(KeyboardUtils.dp2px(amountTextSizeDp, BaseApplication.instance))
    spannableString.setSpan(size14, rmb.length, rmb.length + money.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
}

fun parseWeeks(intArray: String?): String {
    // Numbering starts with "1" for Sunday, the same order as java.util.Calendar.DAY_OF_WEEK. Null
    // or any other string gives "".
    return when (intArray) {
        "1" -> {
            "周日"
        }
        "2" -> {
            "周一"
        }
        "3" -> {
            "周二"
        }
        "4" -> {
            "周三"
        }
        "5" -> {
            "周四"
        }
        "6" -> {
            "周五"
        }
        "7" -> {
            "周六"
        }
        else -> {
            ""
        }
    }
}

fun formatDateTime(date: Date): String {
    // Time comes before the date in this pattern. A new formatter is built on each call, using the
    // default locale and time zone.
    return SimpleDateFormat("HH:mm yyyy-MM-dd").format(date)
}

fun formatDateMinute(date: Date): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
}

fun formatDate(date: Date): String {
    return SimpleDateFormat("yyyy-MM-dd").format(date)
}

fun cleanAmountText(amountText: String?): String? {
    // Null or empty input is returned unchanged. Otherwise each "#" becomes a space, and then each
    // pair of spaces becomes a comma: "1##2" becomes "1  2" and then "1,2", while a lone "#" stays
    // a single space.
    if (amountText.isNullOrEmpty()) return amountText
    return amountText
        .replace("#", " ")
        .replace("  ", ",")
}

/**
 * 将text中从start到end的范围设置为colorRes颜色
 */
fun buildColorSpan(text: String, start: Int, end: Int, colorRes: Int = R.color.tw_main_theme): SpannableStringBuilder {
    val builder = SpannableStringBuilder(text)
    // start is inclusive and end exclusive, and both must lie within text. EXCLUSIVE_EXCLUSIVE
    // means text later inserted at either edge does not take on the color.
    builder.setSpan(
        ForegroundColorSpan(
            BaseApplication.instance.resources.getColor(colorRes)
        ),
        start, end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return builder
}

/**
 * lastEffect为true时给first着色，否则给second着色
 */
fun buildTwoToneSpan(lastEffect: Boolean, first: String, second: String): SpannableStringBuilder {
    val builder = SpannableStringBuilder(first + second)
    // The colored range is [0, first.length) when lastEffect is true and [first.length, end)
    // otherwise. For first "Total:" and second "5" with lastEffect false, only index 6, the "5",
    // is colored.
    val startIndex = if (lastEffect) 0 else {
        first.length
    }
    val endIndex = if (lastEffect) {
        first.length
    } else {
        first.length + second.length
    }
    builder.setSpan(
        ForegroundColorSpan(
            BaseApplication.instance.resources.getColor(R.color.tw_main_theme)
        ),
        startIndex, endIndex,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return builder
}

/**
 * 设置两个不同的尺寸
 */
fun buildTwoSizeSpan(
    firstText: String,
    secondText: String,
    sp1: Float,
    sp2: Float
): SpannableString {
    val spannableString = SpannableString(firstText + secondText)
    // sp1 and sp2 pass through KeyboardUtils.dp2px into pixel-based AbsoluteSizeSpans. sp1 covers
    // firstText and sp2 covers the chars that follow it.
    val firstSpanSize = AbsoluteSizeSpan(KeyboardUtils.dp2px(sp1, BaseApplication.instance))
    spannableString.setSpan(firstSpanSize, 0, firstText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    val secondSpanSize = AbsoluteSizeSpan(KeyboardUtils.dp2px(sp2, BaseApplication.instance))
    spannableString.setSpan(secondSpanSize, firstText.length, firstText.length + secondText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
}

/**
 * 根据类型返回对应的资源id
 */
fun getStatusStringRes(code: Int): Int {
    // Returns literal resource ids. Codes not listed here, including 1 and the 200 to 809 codes,
    // go to getCodeResIdSecondary, which has its own default.
    return when (code) {
        -2 -> 2131624428
        -1 -> 2131624393
        0 -> 2131623940
        2 -> 2131623944
        3 -> 2131623938
        4 -> 2131623978
        13 -> 2131623972
        6 -> 2131623970
        7 -> 2131623950
        8 -> 2131623954
        9 -> 2131623936
        10 -> 2131623962
        20 -> 2131623946
        21 -> 2131623964
        22 -> 2131623966
        23 -> 2131623976
        24 -> 2131623942
        25 -> 2131623952
        26 -> 2131623958
        27 -> 2131623974
        28 -> 2131623968
        29 -> 2131623960
        30 -> 2131623948
        31, 101 -> 2131623956
        100 -> 2131623986
        102 -> 2131623982
        103 -> 2131623980
        104, 105 -> 2131623984
        else -> getCodeResIdSecondary(code)
    }
}

/**
 * 根据类型返回对应的另一组资源id
 */
fun getStatusColorRes(code: Int): Int {
    // Handles the same codes as getStatusStringRes plus 1. Unlisted codes fall back to
    // getCodeResIdPrimary instead of the secondary table.
    return when (code) {
        13 -> 2131623973
        -2 -> 2131624428
        -1 -> 2131624393
        0 -> 2131623941
        1 -> 2131623985
        2 -> 2131623945
        3 -> 2131623939
        4 -> 2131623979
        6 -> 2131623971
        7 -> 2131623951
        8 -> 2131623955
        9 -> 2131623937
        10 -> 2131623963
        20 -> 2131623947
        21 -> 2131623965
        22 -> 2131623967
        23 -> 2131623977
        24 -> 2131623943
        25 -> 2131623953
        26 -> 2131623959
        27 -> 2131623975
        28 -> 2131623969
        29 -> 2131623961
        30 -> 2131623949
        31, 101 -> 2131623957
        100 -> 2131623987
        102 -> 2131623983
        103 -> 2131623981
        104, 105 -> 2131623985
        else -> getCodeResIdPrimary(code)
    }
}

/**
 * Covers -2 and the bands 200–234, 240–250, 260–275, 280–298, 300–309, 320–348, 360–372, 380–390,
 * 400–409, 420–432, 440–448, 460–466 and 800–809. Pairs such as 240/250 and 281/284 share one id,
 * and any other code returns the else value.
 */
private fun getCodeResIdSecondary(code: Int): Int {
    return when (code) {
        -2 -> 2131624428
        200 -> 2131624008
        201 -> 2131624010
        202 -> 2131624012
        203 -> 2131624014
        204 -> 2131624016
        205 -> 2131624018
        206 -> 2131624020
        207 -> 2131624022
        208 -> 2131624024
        209 -> 2131624026
        210 -> 2131623988
        211 -> 2131623990
        212 -> 2131623992
        213 -> 2131623994
        214 -> 2131623996
        215 -> 2131623998
        216 -> 2131624000
        217 -> 2131624002
        218 -> 2131624004
        219 -> 2131624006
        220 -> 2131624108
        221 -> 2131624110
        222 -> 2131624112
        223 -> 2131624114
        224 -> 2131624116
        225 -> 2131624118
        226 -> 2131624120
        227 -> 2131624122
        228 -> 2131624124
        229 -> 2131624126
        230 -> 2131624128
        231 -> 2131624130
        232 -> 2131624132
        233 -> 2131624134
        234 -> 2131624136
        440 -> 2131624200
        441 -> 2131624202
        442 -> 2131624204
        443 -> 2131624206
        444 -> 2131624208
        445 -> 2131624216
        446 -> 2131624214
        447 -> 2131624212
        448 -> 2131624210
        460 -> 2131624218
        461 -> 2131624220
        462 -> 2131624222
        463 -> 2131624224
        464 -> 2131624230
        465 -> 2131624228
        466 -> 2131624226
        800 -> 2131624139
        801 -> 2131624138
        802 -> 2131624142
        803 -> 2131624144
        804 -> 2131624146
        805 -> 2131624148
        806 -> 2131624150
        807 -> 2131624152
        808 -> 2131624154
        809 -> 2131624156
        240, 250 -> 2131624312
        241 -> 2131624314
        242 -> 2131624316
        243 -> 2131624318
        244 -> 2131624320
        245 -> 2131624322
        246 -> 2131624324
        247 -> 2131624326
        248 -> 2131624328
        249 -> 2131624330
        260 -> 2131624332
        261 -> 2131624335
        262 -> 2131624334
        263 -> 2131624340
        264 -> 2131624338
        265 -> 2131624342
        266 -> 2131624344
        267 -> 2131624346
        268 -> 2131624348
        269 -> 2131624350
        270 -> 2131624352
        271 -> 2131624354
        272 -> 2131624356
        273 -> 2131624358
        274 -> 2131624360
        275 -> 2131624362
        280 -> 2131624028
        281, 284 -> 2131624030
        282 -> 2131624032
        283 -> 2131624034
        285 -> 2131624036
        286 -> 2131624038
        287 -> 2131624040
        288 -> 2131624042
        289 -> 2131624044
        290 -> 2131624048
        291 -> 2131624046
        292 -> 2131624050
        293 -> 2131624052
        294 -> 2131624054
        295 -> 2131624060
        296 -> 2131624058
        297 -> 2131624062
        298 -> 2131624056
        300 -> 2131624180
        301 -> 2131624182
        302 -> 2131624184
        303 -> 2131624186
        304 -> 2131624188
        305 -> 2131624192
        306 -> 2131624194
        307 -> 2131624196
        308 -> 2131624198
        309 -> 2131624190
        320 -> 2131624254
        321 -> 2131624256
        322 -> 2131624258
        323 -> 2131624260
        324 -> 2131624262
        325 -> 2131624264
        326 -> 2131624266
        327 -> 2131624268
        328 -> 2131624270
        329 -> 2131624274
        330 -> 2131624276
        331 -> 2131624310
        332 -> 2131624308
        333 -> 2131624306
        334 -> 2131624302
        335 -> 2131624300
        336 -> 2131624304
        337 -> 2131624298
        338 -> 2131624294
        339 -> 2131624296
        340 -> 2131624292
        341 -> 2131624290
        342 -> 2131624288
        343 -> 2131624286
        344 -> 2131624284
        345 -> 2131624282
        346 -> 2131624280
        347 -> 2131624278
        348 -> 2131624272
        360, 371 -> 2131624158
        361, 372 -> 2131624160
        362 -> 2131624162
        363 -> 2131624164
        364 -> 2131624166
        365 -> 2131624178
        366 -> 2131624176
        367 -> 2131624174
        368 -> 2131624172
        369 -> 2131624170
        370 -> 2131624168
        380 -> 2131624232
        381 -> 2131624234
        382 -> 2131624236
        383 -> 2131624238
        384 -> 2131624252
        385 -> 2131624250
        386 -> 2131624248
        387 -> 2131624240
        388 -> 2131624246
        389 -> 2131624244
        390 -> 2131624242
        400 -> 2131624065
        401 -> 2131624064
        402 -> 2131624068
        403 -> 2131624082
        404 -> 2131624080
        405 -> 2131624078
        406 -> 2131624076
        407 -> 2131624074
        408 -> 2131624072
        409 -> 2131624070
        420 -> 2131624084
        421, 432 -> 2131624086
        422 -> 2131624088
        423 -> 2131624092
        424 -> 2131624090
        425 -> 2131624106
        426 -> 2131624104
        427 -> 2131624102
        428 -> 2131624100
        429 -> 2131624098
        430 -> 2131624096
        431 -> 2131624094
        else -> 2131623984
    }
}

/**
 * Accepts exactly the same code set as getCodeResIdSecondary, with its own ids and default, and
 * serves as the fallback for getStatusColorRes.
 */
private fun getCodeResIdPrimary(code: Int): Int {
    return when (code) {
        -2 -> 2131624428
        200 -> 2131624009
        201 -> 2131624011
        202 -> 2131624013
        203 -> 2131624015
        204 -> 2131624017
        205 -> 2131624019
        206 -> 2131624021
        207 -> 2131624023
        208 -> 2131624025
        209 -> 2131624027
        210 -> 2131623989
        211 -> 2131623991
        212 -> 2131623993
        213 -> 2131623995
        214 -> 2131623997
        215 -> 2131623999
        216 -> 2131624001
        217 -> 2131624003
        218 -> 2131624005
        219 -> 2131624007
        220 -> 2131624109
        221 -> 2131624111
        222 -> 2131624113
        223 -> 2131624115
        224 -> 2131624117
        225 -> 2131624119
        226 -> 2131624121
        227 -> 2131624123
        228 -> 2131624125
        229 -> 2131624127
        230 -> 2131624129
        231 -> 2131624131
        232 -> 2131624133
        233 -> 2131624135
        234 -> 2131624137
        440 -> 2131624201
        441 -> 2131624203
        442 -> 2131624205
        443 -> 2131624207
        444 -> 2131624209
        445 -> 2131624217
        446 -> 2131624215
        447 -> 2131624213
        448 -> 2131624211
        460 -> 2131624219
        461 -> 2131624221
        462 -> 2131624223
        463 -> 2131624225
        464 -> 2131624231
        465 -> 2131624229
        466 -> 2131624227
        800 -> 2131624140
        801 -> 2131624141
        802 -> 2131624143
        803 -> 2131624145
        804 -> 2131624147
        805 -> 2131624149
        806 -> 2131624151
        807 -> 2131624153
        808 -> 2131624155
        809 -> 2131624157
        240, 250 -> 2131624313
        241 -> 2131624315
        242 -> 2131624317
        243 -> 2131624319
        244 -> 2131624321
        245 -> 2131624323
        246 -> 2131624325
        247 -> 2131624327
        248 -> 2131624329
        249 -> 2131624331
        260 -> 2131624333
        261 -> 2131624336
        262 -> 2131624337
        263 -> 2131624341
        264 -> 2131624339
        265 -> 2131624343
        266 -> 2131624345
        267 -> 2131624347
        268 -> 2131624349
        269 -> 2131624351
        270 -> 2131624353
        271 -> 2131624355
        272 -> 2131624357
        273 -> 2131624359
        274 -> 2131624361
        275 -> 2131624363
        280 -> 2131624029
        281, 284 -> 2131624031
        282 -> 2131624033
        283 -> 2131624035
        285 -> 2131624037
        286 -> 2131624039
        287 -> 2131624041
        288 -> 2131624043
        289 -> 2131624045
        290 -> 2131624049
        291 -> 2131624047
        292 -> 2131624051
        293 -> 2131624053
        294 -> 2131624055
        295 -> 2131624061
        296 -> 2131624059
        297 -> 2131624063
        298 -> 2131624057
        300 -> 2131624181
        301 -> 2131624183
        302 -> 2131624185
        303 -> 2131624187
        304 -> 2131624189
        305 -> 2131624193
        306 -> 2131624195
        307 -> 2131624197
        308 -> 2131624199
        309 -> 2131624191
        320 -> 2131624255
        321 -> 2131624257
        322 -> 2131624259
        323 -> 2131624261
        324 -> 2131624263
        325 -> 2131624265
        326 -> 2131624267
        327 -> 2131624269
        328 -> 2131624271
        329 -> 2131624275
        330 -> 2131624277
        331 -> 2131624311
        332 -> 2131624309
        333 -> 2131624307
        334 -> 2131624303
        335 -> 2131624301
        336 -> 2131624305
        337 -> 2131624299
        338 -> 2131624295
        339 -> 2131624297
        340 -> 2131624293
        341 -> 2131624291
        342 -> 2131624289
        343 -> 2131624287
        344 -> 2131624285
        345 -> 2131624283
        346 -> 2131624281
        347 -> 2131624279
        348 -> 2131624273
        360, 371 -> 2131624159
        361, 372 -> 2131624161
        362 -> 2131624163
        363 -> 2131624165
        364 -> 2131624167
        365 -> 2131624179
        366 -> 2131624177
        367 -> 2131624175
        368 -> 2131624173
        369 -> 2131624171
        370 -> 2131624169
        380 -> 2131624233
        381 -> 2131624235
        382 -> 2131624237
        383 -> 2131624239
        384 -> 2131624253
        385 -> 2131624251
        386 -> 2131624249
        387 -> 2131624241
        388 -> 2131624247
        389 -> 2131624245
        390 -> 2131624243
        400 -> 2131624066
        401 -> 2131624067
        402 -> 2131624069
        403 -> 2131624083
        404 -> 2131624081
        405 -> 2131624079
        406 -> 2131624077
        407 -> 2131624075
        408 -> 2131624073
        409 -> 2131624071
        420 -> 2131624085
        421, 432 -> 2131624087
        422 -> 2131624089
        423 -> 2131624093
        424 -> 2131624091
        425 -> 2131624107
        426 -> 2131624105
        427 -> 2131624103
        428 -> 2131624101
        429 -> 2131624099
        430 -> 2131624097
        431 -> 2131624095
        else -> 2131623985
    }
}
