// Stand-in for the app's backend server: the records it keeps in memory. Their field names are the
// JSON names the app's beans read (bean/*.kt, bean/*.java); @Transient fields stay on the server.
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class ApiError(val code: Int, message: String, val data: Any? = null) : RuntimeException(message)

/** A handler's answer with its own message; a bare value is answered with "请求成功". */
class Reply(val data: Any?, val message: String)

class Upload(val fileName: String, val contentType: String, val bytes: ByteArray)

data class Device(
    var id: Int, var userId: Int, var mac: String, var phone_brand: String, var phone_model: String,
    var android_version: String, var app_version_name: String, var app_version: String,
    var channel: String, var android_id: String
)

data class User(
    var username: String, var nickname: String = "梦想家", var avatarUrl: String = "",
    var birthday: String = "", var email: String = "", var introduce: String = "", var sex: String = "",
    var id: Int, var createdTime: String, var updateTime: String, var city: String = "",
    var device: Device? = null, var splash: String = "", var configSplash: String = "", var vip: Int = 0
)

/** What the server keeps beside the public user: password as it arrived, settings, read marks. */
class Private(
    var password: String, var rank: Int = 0, var deviceToken: String = "", var isPush: Int = 1,
    var seenMsgId: Int = 0
)

class Session(val userId: Int, val expires: LocalDateTime)

class SmsCode(val code: String, val type: Int, val issued: LocalDateTime)

data class Account(
    var user_id: Int, var money: Double, var defaultPay: Int, var type: Int, var amount: Double,
    var name: String, var icon: String, var tag: String, var number: String, var id: Int,
    var billDate: String?, var dueDate: String?
)

data class AccountInfo(
    val totalCount: Double, val debt: Double, val netAsset: Double, val money: Double,
    val list: List<Account>, val cashCount: Double, val bankCount: Double, val creditsDebt: Double,
    val credits: List<Account>, val banks: List<Account>, val cash: List<Account>
)

data class Icon(val id: Int, val name: String, val icon: String, val type: Int, @Transient val uid: Int = 0)

data class Budget(
    val id: Int, var name: String, var money: Double, var pay: Double, val flag: Int, val year: Int,
    val month: Int, val resId: Int, @Transient val uid: Int = 0
)

data class Feedback(
    val id: Int, val name: String, val feedback: String, val type: Int, val createdTime: Long,
    val title: String, var reply: String? = null, var status: Int = 0, @Transient val uid: Int = 0,
    @Transient val device: String = ""
)

data class NotificationMsg(
    val id: Int, val title: String, val content: String, val userId: Int, val message: String,
    var status: Int = 0, val pushTime: String
)

data class WishItem(val id: Int, var wishId: Int, var money: Double, var note: String, var createdTime: String)

data class Wish(
    val id: Int, var money: Double, var saveMoney: Double, var title: String, var deadline: String,
    var startTime: String, val createdTime: String, var list: List<WishItem>, var status: Int,
    var pushType: Int, var pushTime: String, @Transient val uid: Int = 0
)

data class Password(var name: String, var username: String, var password: String, var icon: String, val userId: Int, val id: Int)

data class Book(val id: Int, val userId: Int, val name: String, var content: String, val begin: String, var end: String, var evaluate: String)

data class Countdown(
    val id: Int, var target: String, var createdTime: String, var beginTime: String, var endTime: String,
    var order: Int, var success: Int, var show: Int, val userId: Int, var uploadTime: String
)

data class Finance(
    val id: Int, var time: String, var account: Double, var bankName: String, var bankId: Int,
    var item: String, var type: String, var remark: String, var date: String, var isExpense: Int,
    @Transient val uid: Int = 0
)

data class Bank(
    val id: Int, val userId: Int, var name: String, var amount: Double, var debt: Double,
    var billDate: String, var returnDate: String, var remark: String, var number: String
)

data class Member(
    var createdTime: String, val id: Int, var isDefault: Int, var member: String, var select: Int,
    var updatedTime: String, val userId: Int
)

data class VipInfo(val name: String, val contract: String, val origin_price: String, val price: String, val msg: String, val desc: String, val position: Int)

data class UserVipInfo(val id: Int, val userId: Int, val name: String, val startDate: String, val expireDate: String, val created_time: String)

data class Question(val id: Int, val title: String, val url: String, @Transient val answer: String = "")

data class UpgradeInfo(var version: String, var title: String, var time: String, var feature: String, var force: Int, var url: String)

// JSON helpers: a missing or null member reads as 0 / "" so half-filled bodies do not break a handler.
fun JsonObject.el(k: String): JsonElement? = get(k)?.takeUnless { it.isJsonNull }
fun JsonObject.str(k: String): String = el(k)?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
fun JsonObject.strOrNull(k: String): String? = el(k)?.asString
fun JsonObject.int(k: String): Int = el(k)?.let { runCatching { it.asDouble.toInt() }.getOrNull() } ?: 0
fun JsonObject.dbl(k: String): Double = el(k)?.let { runCatching { it.asDouble }.getOrNull() } ?: 0.0
/** The member object named k, created empty when the body lacks it. */
fun JsonObject.obj(k: String): JsonObject =
    el(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject().also { add(k, it) }

val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
fun now(): String = LocalDateTime.now().format(STAMP)

/** Reads "2024-3-5", "2024-03-05" or "2024-03-05 10:00"; null when it is no date. */
fun parseDay(s: String): LocalDate? = runCatching {
    val p = s.trim().substringBefore(' ').substringBefore('T').split('-').map { it.trim().toInt() }
    LocalDate.of(p[0], p[1], p[2])
}.getOrNull()

fun round2(v: Double): Double = Math.round(v * 100) / 100.0

fun <T> List<T>.page(page: Int, limit: Int): List<T> =
    if (limit <= 0) this else drop(maxOf(page, 0) * limit).take(limit)
