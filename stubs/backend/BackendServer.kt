// Stand-in for the app's backend server (the endpoints util/ApiService.kt declares, plus members,
// ledgers, reading notes and VIP history): a small HTTP server on loopback that keeps its data in
// memory and answers with the app's Result wrapper {code, message, data, type}. SMS codes and push
// messages are not sent anywhere: they are recorded here, where tests read and add them.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlin.random.Random

class BackendServer {
    private val lock = Any()
    private var http: HttpServer? = null
    /** The bound port, known once [start] has run. */
    var port = 0
        private set
    val baseUrl get() = "http://127.0.0.1:$port/"

    private val gson = GsonBuilder().serializeNulls().create()
    private var seq = 0
    private fun nextId() = ++seq

    private val users = LinkedHashMap<Int, User>()
    private val priv = HashMap<Int, Private>()
    private val sessions = HashMap<String, Session>()
    private val codes = HashMap<String, SmsCode>()
    private val files = HashMap<String, Upload>()
    private val accounts = LinkedHashMap<Int, Account>()
    private val bills = BillBook(::nextId) { uid, id -> accounts[id]?.takeIf { it.user_id == uid } }
    private val icons = LinkedHashMap<Int, Icon>()
    private val budgetTotals = HashMap<Triple<Int, Int, Int>, Double>()
    private val budgets = LinkedHashMap<Int, Budget>()
    private val feedbacks = LinkedHashMap<Int, Feedback>()
    private val messages = LinkedHashMap<Int, NotificationMsg>()
    private val wishes = LinkedHashMap<Int, Wish>()
    private val wishItems = LinkedHashMap<Int, WishItem>()
    private val passwords = LinkedHashMap<Int, Password>()
    private val books = LinkedHashMap<Int, Book>()
    private val countdowns = LinkedHashMap<Int, Countdown>()
    private val finances = LinkedHashMap<Int, Finance>()
    private val banks = LinkedHashMap<Int, Bank>()
    private val members = LinkedHashMap<Int, Member>()
    private val ledgers = LinkedHashMap<Int, JsonObject>()
    private val notes = LinkedHashMap<Int, JsonObject>()
    private val vipRecords = mutableListOf<UserVipInfo>()
    private val devices = mutableListOf<Device>()
    private val questions = mutableListOf<Question>()
    private val vipOffers = mutableListOf<VipInfo>()
    private val adConfig = HashMap<Int, Int>()
    private var upgrade = UpgradeInfo("0.0.0", "", LocalDate.now().format(DAY), "", 0, "")

    private class Route(val session: Boolean, val handler: Call.() -> Any?)
    private val routes = HashMap<String, Route>()
    private fun open(path: String, h: Call.() -> Any?) { routes[path] = Route(false, h) }
    private fun auth(path: String, h: Call.() -> Any?) { routes[path] = Route(true, h) }

    /** One request: its form, query and multipart fields, JSON body, uploads and session user. */
    private inner class Call(val fields: Map<String, String>, val json: JsonElement?, val uploads: Map<String, Upload>, val uid: Int, val host: String) {
        fun s(k: String) = fields[k] ?: ""
        fun i(k: String) = s(k).trim().let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: 0 }
        fun d(k: String) = s(k).replace(",", "").trim().toDoubleOrNull() ?: 0.0
        fun has(k: String) = fields.containsKey(k)
        fun body(): JsonObject = json?.takeIf { it.isJsonObject }?.asJsonObject ?: throw ApiError(400, "请求数据有误")
        val user get() = users[uid]!!
        fun url(name: String) = "http://$host/files/$name"
        /** Keeps the first uploaded file and answers the URL this server serves it under. */
        fun store(): String {
            val up = uploads.values.firstOrNull() ?: throw ApiError(400, "没有上传文件")
            val name = "${nextId()}-" + up.fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")
            files[name] = up
            return url(name)
        }
    }

    init {
        defaults()
        authRoutes()
        userRoutes()
        billRoutes()
        accountRoutes()
        planRoutes()
        settingRoutes()
        otherRoutes()
    }

    // ---- test and start-up hooks ----

    /** Starts on loopback; port 0 takes a free port. Returns the bound port. */
    @JvmOverloads fun start(port: Int = 0): Int {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        this.port = server.address.port
        return this.port
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** The last SMS code issued for a phone (register or reset), or null. */
    fun lastCode(phone: String): String? = synchronized(lock) { codes[phone]?.code }

    fun userId(phone: String): Int? = synchronized(lock) { users.values.firstOrNull { it.username == phone }?.id }

    /** Pushes a message to a user, as the push service would; returns its id. */
    @JvmOverloads fun addMessage(userId: Int, title: String, content: String, message: String = content): Int = synchronized(lock) {
        nextId().also { messages[it] = NotificationMsg(it, title, content, userId, message, 0, now()) }
    }

    /** Sets the version the upgrade endpoint answers. */
    @JvmOverloads fun setUpgrade(version: String, title: String = "", feature: String = "", force: Int = 0, url: String = "") = synchronized(lock) {
        upgrade = UpgradeInfo(version, title, LocalDate.now().format(DAY), feature, force, url)
    }

    /** Answers a feedback, as the support staff would. */
    @JvmOverloads fun replyFeedback(id: Int, reply: String, status: Int = 1) = synchronized(lock) {
        feedbacks[id]?.let { it.reply = reply; it.status = status } ?: throw IllegalArgumentException("no feedback $id")
    }

    /** Records a VIP purchase made outside the app (the app only shows the contract to pay by). */
    fun grantVip(userId: Int, name: String, days: Int) = synchronized(lock) {
        val last = vipRecords.filter { it.userId == userId }.mapNotNull { parseDay(it.expireDate) }.maxOrNull()
        val start = listOfNotNull(last, LocalDate.now()).maxOrNull()!!
        vipRecords += UserVipInfo(nextId(), userId, name, start.format(DAY), start.plusDays(days.toLong()).format(DAY), now())
    }

    fun expireSessions(userId: Int) = synchronized(lock) { sessions.values.removeIf { it.userId == userId } }

    fun setAdConfig(type: Int, showAd: Int) = synchronized(lock) { adConfig[type] = showAd }

    fun addQuestion(title: String, answer: String) = synchronized(lock) { questions += Question(nextId(), title, "", answer) }

    fun bills(userId: Int): List<JsonObject> = synchronized(lock) { bills.of(userId).map { it.w.deepCopy() } }

    fun feedbacks(userId: Int): List<Feedback> = synchronized(lock) { feedbacks.values.filter { it.uid == userId } }

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        val (status, type, bytes) = try {
            synchronized(lock) { dispatch(ex) }
        } catch (e: Exception) {
            Triple(500, "application/json; charset=utf-8", gson.toJson(result(500, e.toString(), null)).toByteArray())
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun result(code: Int, message: String, data: Any?) = linkedMapOf("code" to code, "message" to message, "data" to data, "type" to 0)

    private fun dispatch(ex: HttpExchange): Triple<Int, String, ByteArray> {
        val path = ex.requestURI.path.trim('/')
        val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
        if (path.startsWith("files/")) {
            val f = files[path.removePrefix("files/")] ?: return Triple(404, "text/plain", "not found".toByteArray())
            return Triple(200, f.contentType, f.bytes)
        }
        if (path.startsWith("question/")) {
            val q = questions.firstOrNull { it.id == path.substringAfter('/').toIntOrNull() }
                ?: return Triple(404, "text/plain", "not found".toByteArray())
            return Triple(200, "text/html; charset=utf-8", "<html><body><h3>${q.title}</h3><p>${q.answer}</p></body></html>".toByteArray())
        }
        fun json(code: Int, message: String, data: Any?, http: Int = 200) =
            Triple(http, "application/json; charset=utf-8", gson.toJson(result(code, message, data)).toByteArray())
        val route = generateSequence(path) { p -> p.substringAfter('/', "").ifEmpty { null } }.firstNotNullOfOrNull { routes[it] }
            ?: return json(404, "接口不存在", null, 404)

        val fields = HashMap<String, String>()
        val uploads = HashMap<String, Upload>()
        var json: JsonElement? = null
        ex.requestURI.rawQuery?.let { form(it, fields) }
        val body = ex.requestBody.readBytes()
        val ctype = ex.requestHeaders.getFirst("Content-Type") ?: ""
        when {
            ctype.startsWith("multipart/", true) -> multipart(body, ctype.substringAfter("boundary=").trim('"'), fields, uploads)
            body.isEmpty() -> {}
            ctype.contains("json", true) || String(body, Charsets.UTF_8).trimStart().let { it.startsWith("{") || it.startsWith("[") } ->
                json = runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)) }.getOrNull()
            else -> form(String(body, Charsets.UTF_8), fields)
        }

        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Dreamer")?.trim() ?: ""
        sessions.values.removeIf { it.expires.isBefore(LocalDateTime.now()) }
        val session = sessions[token]
        val headerUid = ex.requestHeaders.getFirst("userId")?.toIntOrNull() ?: 0
        val uid = if (session != null && (headerUid == 0 || headerUid == session.userId)) session.userId else 0
        if (route.session && uid == 0) return json(403, "登录已过期，请重新登录", null)
        return try {
            when (val out = route.handler(Call(fields, json, uploads, uid, host))) {
                is Reply -> json(200, out.message, out.data)
                else -> json(200, "请求成功", out)
            }
        } catch (e: ApiError) {
            json(e.code, e.message ?: "", e.data)
        }
    }

    private fun form(text: String, into: MutableMap<String, String>) {
        text.split('&').filter { it.isNotEmpty() }.forEach {
            into[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    /** Splits a multipart body; plain parts become fields (Retrofit's Gson converter sends them as JSON). */
    private fun multipart(body: ByteArray, boundary: String, fields: MutableMap<String, String>, uploads: MutableMap<String, Upload>) {
        val delim = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        var pos = indexOf(body, delim, 0)
        while (pos >= 0) {
            val start = pos + delim.size + 2
            if (start > body.size || body[start - 2] == '-'.code.toByte()) break
            val headEnd = indexOf(body, "\r\n\r\n".toByteArray(), start).takeIf { it >= 0 } ?: break
            val next = indexOf(body, delim, headEnd + 4).takeIf { it >= 0 } ?: break
            val head = String(body, start, headEnd - start, Charsets.UTF_8)
            val content = body.copyOfRange(headEnd + 4, maxOf(headEnd + 4, next - 2))
            val name = Regex(";\\s*name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: ""
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (file != null) {
                val type = Regex("(?i)content-type:\\s*([^\\r\\n]+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
                uploads[name] = Upload(file, type, content)
            } else {
                val text = String(content, Charsets.UTF_8)
                fields[name] = if (text.length >= 2 && text.startsWith('"') && text.endsWith('"')) JsonParser.parseString(text).asString else text
            }
            pos = next
        }
    }

    private fun indexOf(a: ByteArray, b: ByteArray, from: Int): Int {
        for (i in from..a.size - b.size) if ((b.indices).all { a[i + it] == b[it] }) return i
        return -1
    }

    private fun png(seed: Int): ByteArray {
        val img = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 16) for (y in 0 until 16) img.setRGB(x, y, seed and 0xFFFFFF)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    // ---- data the server holds from the start: icon catalogue, splash image, FAQ, VIP offer ----

    private fun defaults() {
        files["splash.png"] = Upload("splash.png", "image/png", png(0x4A90E2))
        listOf(
            0 to "中国银行,工商银行,建设银行,农业银行,招商银行,交通银行,邮储银行",
            1 to "微信,QQ,支付宝,淘宝,京东,微博",
            2 to "现金,微信钱包,支付宝余额,公交卡",
            3 to "花呗,借呗,京东白条,信用借"
        ).forEach { (type, names) ->
            names.split(',').forEach { name ->
                val id = nextId()
                files["icon-$id.png"] = Upload("icon-$id.png", "image/png", png(name.hashCode()))
                icons[id] = Icon(id, name, "icon-$id.png", type)
            }
        }
        addQuestion("怎么记一笔账？", "点击底部中间的加号，选择类型、输入金额后保存即可。")
        addQuestion("什么是不计入的账单？", "标记为不计入的账单会显示在列表中，但不计入收支统计。")
        addQuestion("怎么设置预算？", "在发现页打开预算，先设置月总预算，再按分类添加预算。")
        addQuestion("忘记密码怎么办？", "在登录页点击忘记密码，通过手机验证码重置密码。")
        vipOffers += VipInfo("年度会员", "dreamer-vip", "36", "18", "", "开通后一年内去除广告，并可自定义启动页", 0)
    }

    private fun iconOut(c: Call, it: Icon) = it.copy(icon = if (it.icon.startsWith("http")) it.icon else c.url(it.icon))

    // ---- auth ----

    private fun checkCode(phone: String, code: String, type: Int) {
        val c = codes[phone]
        if (c == null || c.code != code || c.type != type || c.issued.plusMinutes(10).isBefore(LocalDateTime.now()))
            throw ApiError(400, "验证码错误或已过期", "验证码错误或已过期")
        codes.remove(phone)
    }

    private fun userOut(u: User) = u.copy(
        configSplash = "http://127.0.0.1:$port/files/splash.png",
        vip = if (vipRecords.any { it.userId == u.id && parseDay(it.expireDate)?.isAfter(LocalDate.now()) == true }) 1 else 0
    )

    private fun authRoutes() {
        open("auth/getPhoneCode") {
            val phone = s("phone").replace(" ", "")
            val type = i("type")
            if (!phone.matches(Regex("1\\d{10}"))) throw ApiError(400, "手机号码格式有误", "手机号码格式有误")
            val known = users.values.any { it.username == phone }
            if (type == 0 && known) throw ApiError(400, "该手机号已注册", "该手机号已注册")
            if (type != 0 && !known) throw ApiError(400, "该手机号未注册", "该手机号未注册")
            codes[phone] = SmsCode("%06d".format(Random.nextInt(1_000_000)), type, LocalDateTime.now())
            Reply("验证码已发送", "验证码已发送")
        }
        open("auth/v2/register") {
            val phone = s("username").replace(" ", "")
            if (users.values.any { it.username == phone }) throw ApiError(400, "该手机号已注册")
            if (s("password").isEmpty()) throw ApiError(400, "密码不能为空")
            checkCode(phone, s("code"), 0)
            val id = nextId()
            users[id] = User(username = phone, id = id, createdTime = now(), updateTime = now())
            priv[id] = Private(s("password"))
            Reply("注册成功", "注册成功")
        }
        open("auth/v2/login") {
            val u = users.values.firstOrNull { it.username == s("username") } ?: throw ApiError(400, "该账号未注册")
            if (priv[u.id]!!.password != s("password")) throw ApiError(400, "账号或密码错误")
            val token = UUID.randomUUID().toString().replace("-", "")
            sessions[token] = Session(u.id, LocalDateTime.now().plusDays(30))
            Reply(mapOf("token" to token, "user" to userOut(u)), "登录成功")
        }
        open("auth/v2/resetPassword") {
            val u = users.values.firstOrNull { it.username == s("phone") } ?: throw ApiError(400, "该手机号未注册", "该手机号未注册")
            if (s("password").isEmpty()) throw ApiError(400, "密码不能为空", "密码不能为空")
            checkCode(u.username, s("code"), 1)
            priv[u.id]!!.password = s("password")
            sessions.values.removeIf { it.userId == u.id }
            Reply("密码已重置，请重新登录", "密码已重置")
        }
    }

    // ---- user, feedback, VIP, rank ----

    private fun userInfo(u: User) = linkedMapOf(
        "id" to u.id, "nickname" to u.nickname, "avatarUrl" to u.avatarUrl, "city" to u.city, "profile" to u.introduce,
        "username" to u.username.replaceRange(3, minOf(7, u.username.length), "****"),
        "dayCount" to bills.dayCount(u.id), "billCount" to bills.of(u.id).size,
        "expenseCount" to bills.sum(bills.of(u.id), 0), "incomeCount" to bills.sum(bills.of(u.id), 1),
        "createdDate" to LocalDateTime.parse(u.createdTime, STAMP).atZone(ZoneId.systemDefault()).toInstant().truncatedTo(ChronoUnit.SECONDS).toString()
    )

    /** Users who take part in the ranking, most days with bills first. */
    private fun ranking(accept: (LocalDate) -> Boolean = { true }) = users.values.filter { priv[it.id]!!.rank == 0 }
        .map { it to bills.dayCount(it.id, accept) }
        .sortedWith(compareByDescending<Pair<User, Int>> { it.second }.thenByDescending { bills.of(it.first.id).size }.thenBy { it.first.id })

    private fun rankOf(uid: Int, accept: (LocalDate) -> Boolean = { true }) =
        ranking(accept).indexOfFirst { it.first.id == uid } + 1

    private fun userRoutes() {
        fun Call.change(message: String, f: User.() -> Unit): Reply {
            user.f()
            user.updateTime = now()
            return Reply(message, message)
        }
        auth("user/updateIntroduce") { change("修改成功") { introduce = s("introduce") } }
        auth("user/updateSex") { change("修改成功") { sex = s("sex") } }
        auth("user/updateCity") { change("修改成功") { city = s("city") } }
        auth("user/updateNickname") {
            if (s("nickname").isBlank()) throw ApiError(400, "昵称不能为空")
            change("昵称修改成功") { nickname = s("nickname").trim() }
        }
        auth("user/v1/updateBirthday") {
            if (parseDay(s("birthday")) == null) throw ApiError(400, "生日格式有误")
            change("修改成功") { birthday = s("birthday") }
        }
        auth("user/v1/updateEmail") {
            if (!s("email").matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw ApiError(400, "邮箱格式有误")
            change("邮箱修改成功") { email = s("email") }
        }
        auth("user/uploadAvatar") { store().let { url -> user.avatarUrl = url; Reply(url, "头像上传成功") } }
        auth("user/uploadSplash") { store().let { url -> user.splash = url; Reply(url, "启动图上传成功") } }
        auth("user/updatePassword") {
            if (priv[uid]!!.password != s("oldPassword")) throw ApiError(400, "原密码错误")
            if (s("newPassword").isEmpty()) throw ApiError(400, "新密码不能为空")
            priv[uid]!!.password = s("newPassword")
            Reply("密码修改成功", "密码修改成功")
        }
        auth("user/v1/getUserInfo") {
            userOut(users[if (i("id") == 0) uid else i("id")] ?: throw ApiError(400, "用户不存在"))
        }
        auth("user/v1/getOtherUserInfo") { userInfo(users[i("userId")] ?: throw ApiError(400, "用户不存在")) }
        auth("user/v1/saveFeedback") {
            if (i("type") !in 0..2) throw ApiError(400, "反馈类型有误")
            if (s("feedback").isBlank()) throw ApiError(400, "反馈内容不能为空")
            val id = nextId()
            val device = listOf("appVersion", "appVersionName", "androidVersion", "deviceModel").joinToString(" ") { s(it) }
            feedbacks[id] = Feedback(id, s("name").ifEmpty { user.nickname }, s("feedback"), i("type"), System.currentTimeMillis(), s("title"), uid = uid, device = device)
            Reply("反馈成功", "感谢你的反馈")
        }
        auth("user/v1/getFeedback") {
            feedbacks.values.filter { it.uid == uid && it.type == i("type") }.sortedByDescending { it.id }.page(i("page"), i("limit"))
        }
        auth("user/v1/updateRank") {
            priv[uid]!!.rank = if (i("rank") == 0) 0 else 1
            Reply("设置成功", "设置成功")
        }
        auth("vip/v1/getVipInfo") { vipOffers.firstOrNull { it.position == i("position") } ?: throw ApiError(400, "暂不支持该功能") }
        auth("vip/v1/history") { vipRecords.filter { it.userId == uid }.sortedByDescending { it.id } }
        auth("rank/v1/getTotalRank") { if (priv[uid]!!.rank == 0) rankOf(uid) else 0 }
        auth("rank/v1/getDayRank") {
            ranking().page(0, i("limit")).mapIndexed { n, (u, days) ->
                linkedMapOf(
                    "rank" to n + 1, "nickname" to u.nickname, "username" to u.username.replaceRange(3, minOf(7, u.username.length), "****"),
                    "introduce" to u.introduce, "avatar_url" to u.avatarUrl, "user_id" to u.id, "money" to bills.sum(bills.of(u.id), 0),
                    "day" to days, "year" to LocalDate.now().year
                )
            }
        }
    }

    // ---- bills ----

    private fun billRoutes() {
        fun Call.mine() = bills.of(uid)
        fun Call.month() = bills.inMonth(uid, i("year"), i("month"))
        auth("bill/v1/save") { bills.save(uid, body()); Reply("保存成功", "保存成功") }
        auth("bill/v1/saveJson") {
            val list = runCatching { JsonParser.parseString(s("json")).asJsonArray }.getOrNull() ?: throw ApiError(400, "数据异常")
            list.forEach { bills.save(uid, it.asJsonObject) }
            Reply("成功导入${list.size()}条账单", "导入成功")
        }
        auth("bill/v1/updateExpense") { bills.update(uid, body()); Reply("修改成功", "修改成功") }
        auth("bill/v1/delete") { bills.delete(uid, i("billId")); Reply("删除成功", "删除成功") }
        auth("bill/v1/get") { mine().page(i("page"), i("limit")).map { it.w } }
        auth("bill/v1/getMonth") { month().let { bills.month(it, i("year"), i("month"), it.take(15)) } }
        auth("bill/v1/getMonthCount") { month().let { bills.month(it, i("year"), i("month"), it) } }
        auth("bill/v1/getDate") { month().filter { it.day == i("date") }.map { it.w } }
        auth("bill/v1/getMonthTrendInfo") { bills.trend(uid) }
        auth("bill/v1/getMonthList") { bills.monthTotals(uid, i("type")) }
        auth("bill/v1/getMonthSearch") { bills.days(uid, i("year"), i("month")) }
        auth("bill/v1/search") {
            if (s("key").isBlank()) throw ApiError(400, "请输入搜索内容")
            mine().filter { it.matches(s("key").trim()) }.page(i("page"), i("limit")).map { it.w }
        }
        auth("bill/v1/dayBill") {
            val day = parseDay(s("date")) ?: throw ApiError(400, "日期格式有误")
            bills.all.values.filter { it.date == day }.sortedWith(bills.newestFirst).map { it.w }
        }
        auth("bill/v2/getMonthByType") {
            bills.sorted(month().filter { it.type == i("type") }, i("order")).page(i("page"), i("limit")).map { it.w }
        }
        auth("bill/v1/getMonthByFlag") {
            bills.sorted(month().filter { it.flag == i("flag") && it.type == i("type") }, i("order")).page(i("page"), i("limit")).map { it.w }
        }
        auth("bill/v1/getMonthByAccount") {
            bills.sorted(month().filter { it.bill.int("account_id") == i("account") && it.type == i("type") }, i("order"))
                .page(i("page"), i("limit")).map { it.w }
        }
        auth("bill/v1/mapBill") {
            mine().filter { it.year == i("year") && it.address.dbl("lat") != 0.0 && it.address.dbl("lng") != 0.0 }.map { it.w }
        }
        auth("bill/v2/getMonthDetail") { bills.detail(uid, i("year"), i("month"), i("type")) }
        auth("bill/v1/searchDate") {
            val begin = parseDay(s("beginDate")) ?: throw ApiError(400, "日期格式有误")
            val end = parseDay(s("endDate")) ?: throw ApiError(400, "日期格式有误")
            if (begin.isAfter(end)) throw ApiError(400, "结束日期要大于开始日期")
            bills.inRange(uid, begin, end, s("sort") == "asc").page(i("page"), i("limit")).map { it.w }
        }
        auth("bill/v1/getMonthBillList") { bills.monthList(uid, i("year")) }
        auth("bill/v1/getRecentlyWeek") {
            val end = runCatching { LocalDate.of(i("year"), i("month"), i("day")) }.getOrElse { LocalDate.now() }
            bills.recent(uid, end, i("type"), i("dayCount"))
        }
        auth("bill/v1/getYear") { mine().map { it.year.toString() }.distinct() }
        auth("bill/v1/getYearBill") { bills.year(uid, i("year")) }
    }

    // ---- accounts, icons, banks ----

    private fun accountInfo(uid: Int): AccountInfo {
        val list = accounts.values.filter { it.user_id == uid }.sortedWith(compareByDescending<Account> { it.defaultPay }.thenBy { it.id })
        val cash = list.filter { it.type == 0 }
        val banks = list.filter { it.type == 2 }
        val credits = list.filter { it.type == 1 || it.type == 3 }
        val cashCount = round2(cash.sumOf { it.money })
        val bankCount = round2(banks.sumOf { it.money })
        // a credit account's money is the balance left of its limit (amount), so it owes amount - money
        val debt = round2(credits.sumOf { it.amount - it.money })
        val total = round2(cashCount + bankCount)
        return AccountInfo(total, debt, round2(total - debt), round2(credits.sumOf { it.money }), list, cashCount, bankCount, debt, credits, banks, cash)
    }

    /** The app sends an icon's file name (the last part of its URL); the account keeps the URL it is served under. */
    private fun Call.accountFrom(o: JsonObject, id: Int) = Account(
        uid, o.dbl("money"), o.int("defaultPay"), o.int("type"), o.dbl("amount"), o.str("name"), o.str("icon").let { if (it.isEmpty() || it.startsWith("http")) it else url(it) },
        o.str("tag"), o.str("number"), id, o.strOrNull("billDate"), o.strOrNull("dueDate")
    )

    private fun putAccount(a: Account) {
        if (a.name.isBlank()) throw ApiError(400, "账户名称不能为空")
        if (a.type !in 0..3) throw ApiError(400, "账户类型有误")
        if ((a.type == 1 || a.type == 3) && a.money > a.amount) throw ApiError(400, "余额不可大于额度")
        if (a.defaultPay == 1) accounts.values.filter { it.user_id == a.user_id }.forEach { it.defaultPay = 0 }
        accounts[a.id] = a
    }

    private fun accountRoutes() {
        fun Call.account(key: String = "id") = accounts[i(key)]?.takeIf { it.user_id == uid } ?: throw ApiError(400, "账户不存在")
        auth("account/v1/saveAccount") { putAccount(accountFrom(body(), nextId())); Reply("添加成功", "添加成功") }
        auth("account/v1/updateAccount") {
            val o = body()
            accounts[o.int("id")]?.takeIf { it.user_id == uid } ?: throw ApiError(400, "账户不存在")
            putAccount(accountFrom(o, o.int("id")))
            Reply("修改成功", "修改成功")
        }
        auth("account/v1/deleteAccount") { accounts.remove(account().id); Reply(accountInfo(uid), "删除成功") }
        auth("account/v1/updateTag") { account().tag = s("tag"); Reply("修改成功", "修改成功") }
        auth("account/v1/updateNumber") { account().number = s("number"); Reply("修改成功", "修改成功") }
        auth("account/v1/updateAmount") {
            val a = account()
            if ((a.type == 1 || a.type == 3) && a.money > d("amount")) throw ApiError(400, "额度不可以小于余额")
            a.amount = round2(d("amount"))
            Reply(accountInfo(uid), "修改成功")
        }
        auth("account/v1/updateMoney") {
            val a = account()
            if ((a.type == 1 || a.type == 3) && d("money") > a.amount) throw ApiError(400, "余额不可大于额度")
            a.money = round2(d("money"))
            Reply(accountInfo(uid), "修改成功")
        }
        auth("account/v1/updateDefault") {
            val a = account()
            if (i("defaultPay") == 1) accounts.values.filter { it.user_id == uid }.forEach { it.defaultPay = 0 }
            a.defaultPay = if (i("defaultPay") == 1) 1 else 0
            Reply("设置成功", "设置成功")
        }
        auth("account/v2/getAccount") { accountInfo(uid) }
        auth("account/v1/getIcon") { icons.values.filter { it.type == i("type") && (it.uid == 0 || it.uid == uid) }.map { iconOut(this, it) } }
        auth("account/v1/getIconCustom") { icons.values.filter { it.uid == uid }.map { iconOut(this, it) } }
        auth("account/v1/getBankInfo") { mapOf("banks" to icons.values.filter { it.type == 0 && (it.uid == 0 || it.uid == uid) }.map { iconOut(this, it) }) }
        auth("account/v1/deleteCustomIcon") {
            icons[i("id")]?.takeIf { it.uid == uid } ?: throw ApiError(400, "图标不存在")
            icons.remove(i("id"))
            Reply("删除成功", "删除成功")
        }
        auth("command/v1/uploadIcon") {
            if (s("name").isBlank()) throw ApiError(400, "名称不能为空")
            val url = store()
            nextId().let { icons[it] = Icon(it, s("name"), url, i("type"), uid) }
            Reply(url, "上传成功")
        }
        auth("bank/get") { banks.values.filter { it.userId == uid } }
        auth("bank/saveCredit") {
            if (s("name").isBlank()) throw ApiError(400, "名称不能为空")
            val id = nextId()
            Bank(id, uid, s("name"), d("amount"), d("debt"), s("billDate"), s("returnDate"), s("remark"), s("number")).also { banks[id] = it }
        }
        auth("bank/updateCredit") {
            val b = banks[i("id")]?.takeIf { it.userId == uid } ?: throw ApiError(400, "卡片不存在")
            b.name = s("name"); b.amount = d("amount"); b.debt = d("debt"); b.billDate = s("billDate")
            b.returnDate = s("returnDate"); b.remark = s("remark"); b.number = s("number")
            Reply("修改成功", "修改成功")
        }
    }

    // ---- budgets, wishes ----

    private fun budgetInfo(uid: Int, year: Int, month: Int): Map<String, Any> {
        val list = bills.inMonth(uid, year, month)
        val items = budgets.values.filter { it.uid == uid && it.year == year && it.month == month }
        items.forEach { b -> b.pay = round2(list.filter { it.counted && it.type == 0 && it.flag == b.flag }.sumOf { it.money }) }
        return linkedMapOf(
            "total" to (budgetTotals[Triple(uid, year, month)] ?: 0.0), "expense" to bills.sum(list, 0),
            "itemTotals" to round2(items.sumOf { it.money }), "budgets" to items
        )
    }

    private fun refresh(w: Wish): Wish {
        w.list = wishItems.values.filter { it.wishId == w.id }.sortedByDescending { it.id }
        w.saveMoney = round2(w.list.sumOf { it.money })
        val today = LocalDate.now()
        w.status = when {
            w.money > 0 && w.saveMoney >= w.money -> -1
            parseDay(w.deadline)?.isBefore(today) == true -> -2
            parseDay(w.startTime)?.isAfter(today) == true -> 2
            else -> 1
        }
        return w
    }

    private fun planRoutes() {
        fun Call.key() = Triple(uid, i("year"), i("month"))
        fun Call.money(): Double = d("money").takeIf { it > 0 } ?: throw ApiError(400, "请输入正确的金额")
        auth("budget/saveTotal") {
            if (budgetTotals.containsKey(key())) throw ApiError(400, "该月已设置预算")
            budgetTotals[key()] = money()
            Reply("预算设置成功", "预算设置成功")
        }
        auth("budget/updateTotal") {
            if (!budgetTotals.containsKey(key())) throw ApiError(400, "该月还没有预算")
            budgetTotals[key()] = money()
            Reply("预算修改成功", "预算修改成功")
        }
        auth("budget/save") {
            val m = money()
            val old = budgets.values.firstOrNull { it.uid == uid && it.year == i("year") && it.month == i("month") && it.flag == i("flag") }
            if (old != null) old.money = m
            else nextId().let { budgets[it] = Budget(it, s("name"), m, 0.0, i("flag"), i("year"), i("month"), i("flag"), uid) }
            Reply("分类预算设置成功", "分类预算设置成功")
        }
        auth("budget/deleteItem") {
            budgets[i("id")]?.takeIf { it.uid == uid } ?: throw ApiError(400, "预算不存在")
            budgets.remove(i("id"))
            Reply("删除成功", "删除成功")
        }
        auth("budget/delete") {
            budgetTotals.remove(key())
            budgets.values.removeIf { it.uid == uid && it.year == i("year") && it.month == i("month") }
            Reply("删除成功", "删除成功")
        }
        auth("budget/v1/getBudgetInfo") { budgetInfo(uid, i("year"), i("month")) }
        auth("budget/v2/getBudgetList") {
            val months = budgetTotals.keys.filter { it.first == uid }.map { it.second to it.third } +
                budgets.values.filter { it.uid == uid }.map { it.year to it.month }
            months.distinct().sortedWith(compareByDescending<Pair<Int, Int>> { it.first }.thenByDescending { it.second }).map { (y, m) ->
                val info = budgetInfo(uid, y, m)
                linkedMapOf("money" to maxOf(info["total"] as Double, info["itemTotals"] as Double), "expense" to info["expense"], "year" to y, "month" to m)
            }.page(i("page"), i("limit"))
        }

        fun Call.wish(id: Int) = wishes[id]?.takeIf { it.uid == uid } ?: throw ApiError(400, "计划不存在")
        fun JsonObject.checkWish() {
            if (str("title").isBlank()) throw ApiError(400, "计划名称不能为空")
            if (dbl("money") <= 0) throw ApiError(400, "请输入正确的目标金额")
        }
        auth("wish/v2/saveWish") {
            val o = body().apply { checkWish() }
            val id = nextId()
            wishes[id] = Wish(
                id, o.dbl("money"), 0.0, o.str("title"), o.str("deadline"), o.str("startTime").ifEmpty { LocalDate.now().format(DAY) },
                now(), emptyList(), 0, o.int("pushType"), o.str("pushTime"), uid
            )
            Reply(id, "保存成功")
        }
        auth("wish/v1/updateWish") {
            val o = body().apply { checkWish() }
            wish(o.int("id")).apply {
                money = o.dbl("money"); title = o.str("title"); deadline = o.str("deadline"); startTime = o.str("startTime")
                pushType = o.int("pushType"); pushTime = o.str("pushTime")
            }
            Reply("修改成功", "修改成功")
        }
        auth("wish/v1/deleteWish") {
            wishes.remove(wish(i("id")).id)
            wishItems.values.removeIf { it.wishId == i("id") }
            Reply("删除成功", "删除成功")
        }
        auth("wish/v1/getWishList") {
            val order = listOf(1, 2, -1, -2, 0)
            wishes.values.filter { it.uid == uid }.map { refresh(it) }
                .sortedWith(compareBy<Wish> { order.indexOf(it.status) }.thenByDescending { it.id }).page(i("page"), i("limit"))
        }
        auth("wish/v1/getWish") { refresh(wish(i("id"))) }
        fun JsonObject.item(id: Int): WishItem {
            if (dbl("money") <= 0) throw ApiError(400, "请输入正确的金额")
            return WishItem(id, int("wishId"), dbl("money"), str("note"), str("createdTime").ifEmpty { now() })
        }
        auth("wish/v1/saveWishItem") {
            val o = body()
            wish(o.int("wishId"))
            val id = nextId()
            wishItems[id] = o.item(id)
            Reply(id, "存入成功")
        }
        auth("wish/v1/updateWishItem") {
            val o = body()
            val old = wishItems[o.int("id")]?.takeIf { wishes[it.wishId]?.uid == uid } ?: throw ApiError(400, "记录不存在")
            wishItems[old.id] = o.item(old.id).copy(wishId = old.wishId)
            Reply("修改成功", "修改成功")
        }
        auth("wish/v1/deleteWishItem") {
            wishItems[i("id")]?.takeIf { wishes[it.wishId]?.uid == uid } ?: throw ApiError(400, "记录不存在")
            wishItems.remove(i("id"))
            Reply("删除成功", "删除成功")
        }
    }

    // ---- config, settings, messages, statistics ----

    private fun settingRoutes() {
        open("upgrade/v1/getUpgradeInfo") { upgrade }
        open("config/v1/getSplashConfig") {
            linkedMapOf("id" to i("type"), "name" to "config-${i("type")}", "splash_image_url" to url("splash.png"), "show_ad" to (adConfig[i("type")] ?: 0))
        }
        open("config/v2/getSplashConfig") {
            val u = users[uid]
            val config = url("splash.png")
            linkedMapOf(
                "vip" to (u?.let { userOut(it).vip } ?: 0), "configSplash" to config,
                "splash" to (u?.splash?.ifEmpty { null } ?: config), "position" to 0, "userId" to uid
            )
        }
        open("setting/v1/getQuestionList") { questions.map { it.copy(url = "http://$host/question/${it.id}") } }
        open("command/v1/saveDeviceInfo") {
            val d = Device(nextId(), uid, s("mac"), s("phoneBrand"), s("phoneModel"), s("androidVersion"), s("appVersionName"), s("appVersion"), s("channel"), s("androidId"))
            devices += d
            users[uid]?.device = d
            Reply("保存成功", "保存成功")
        }
        auth("setting/v1/getConfig") {
            val p = priv[uid]!!
            linkedMapOf(
                "id" to uid, "user_id" to uid, "dateCount" to bills.dayCount(uid), "billCount" to bills.of(uid).size, "rank" to p.rank,
                "new_msg" to if (messages.values.any { it.userId == uid && it.id > p.seenMsgId }) 1 else 0, "comment" to 0
            )
        }
        auth("setting/v1/updateDeviceToken") { priv[uid]!!.deviceToken = s("deviceToken"); Reply("保存成功", "保存成功") }
        auth("setting/v1/updateNotification") {
            priv[uid]!!.apply { deviceToken = s("deviceToken").ifEmpty { deviceToken }; isPush = if (i("isPush") == 0) 0 else 1 }
            Reply("设置成功", "设置成功")
        }
        auth("setting/v1/getUserPushMsg") { messages.values.filter { it.userId == uid }.sortedByDescending { it.id }.page(i("page"), i("limit")) }
        auth("setting/v1/readMsg") {
            priv[uid]!!.seenMsgId = messages.values.filter { it.userId == uid }.maxOfOrNull { it.id } ?: 0
            Reply("已读", "已读")
        }
        auth("push/v1/readMsg") {
            (messages[i("id")]?.takeIf { it.userId == uid } ?: throw ApiError(400, "消息不存在")).status = 1
            Reply("已读", "已读")
        }
        auth("setting/v1/getDataCenter") {
            val today = LocalDate.now()
            val week = bills.weekStart()
            val all = bills.of(uid)
            fun within(from: LocalDate) = all.filter { it.date?.let { d -> !d.isBefore(from) && !d.isAfter(today) } == true }
            val inRank = priv[uid]!!.rank == 0
            linkedMapOf(
                "weekExpense" to bills.sum(within(week), 0), "weekIncome" to bills.sum(within(week), 1),
                "monthExpense" to bills.sum(within(today.withDayOfMonth(1)), 0), "monthIncome" to bills.sum(within(today.withDayOfMonth(1)), 1),
                "yearExpense" to bills.sum(within(today.withDayOfYear(1)), 0), "yearIncome" to bills.sum(within(today.withDayOfYear(1)), 1),
                "totalExpense" to bills.sum(all, 0), "totalIncome" to bills.sum(all, 1), "billCount" to all.size,
                "dayCount" to bills.dayCount(uid),
                "monthRank" to if (inRank) rankOf(uid) { !it.isBefore(today.withDayOfMonth(1)) } else 0,
                "weekRank" to if (inRank) rankOf(uid) { !it.isBefore(week) } else 0,
                "totalRank" to if (inRank) rankOf(uid) else 0
            )
        }
        auth("command/v1/consoleInfo") {
            val day = parseDay(s("date")) ?: LocalDate.now()
            val today = bills.all.values.filter { it.date == day }
            val month = bills.all.values.filter { it.year == day.year && it.month == day.monthValue }
            linkedMapOf(
                "userTotal" to users.size, "newUser" to users.values.count { parseDay(it.createdTime) == day },
                "userTodayCount" to today.map { it.uid }.distinct().size, "billTodayCount" to today.size,
                "userMonthCount" to month.map { it.uid }.distinct().size, "billMonthCount" to month.size
            )
        }
    }

    // ---- passwords, books, countdowns, finance, members, ledgers, reading notes ----

    /** The app sends a saved password as AESUtils encodes it (AES/ECB/PKCS5Padding, Base64); the lists answer it as typed. */
    private fun plainPassword(sent: String): String = runCatching {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec("melridor.dreamer".toByteArray(), "AES"))
        String(cipher.doFinal(Base64.getDecoder().decode(sent)))
    }.getOrElse { throw ApiError(400, "密码格式有误") }

    private fun otherRoutes() {
        auth("password/v2/save") {
            val o = body()
            if (o.str("name").isBlank()) throw ApiError(400, "名称不能为空")
            val id = o.int("id").takeIf { passwords[it]?.userId == uid } ?: nextId()
            passwords[id] = Password(o.str("name"), o.str("username"), plainPassword(o.str("password")), o.str("icon"), uid, id)
            Reply("保存成功", "保存成功")
        }
        auth("password/v2/getAll") { passwords.values.filter { it.userId == uid } }
        auth("password/v2/search") { passwords.values.filter { it.userId == uid && it.name.contains(s("name"), true) } }
        auth("password/delete") {
            passwords[i("id")]?.takeIf { it.userId == uid } ?: throw ApiError(400, "记录不存在")
            passwords.remove(i("id"))
            Reply("删除成功", "删除成功")
        }

        fun Call.book() = books[i("id")]?.takeIf { it.userId == uid } ?: throw ApiError(400, "计划不存在")
        auth("book/get") { books.values.filter { it.userId == uid }.sortedByDescending { it.id } }
        auth("book/save") {
            if (s("name").isBlank()) throw ApiError(400, "名称不能为空")
            nextId().let { books[it] = Book(it, uid, s("name"), s("content"), s("begin"), s("end"), s("evaluate")) }
            Reply("保存成功", "保存成功")
        }
        auth("book/updateBook") { book().apply { content = s("content"); evaluate = s("evaluate") }; Reply("修改成功", "修改成功") }
        auth("book/updateEndTime") { book().end = s("end"); Reply("修改成功", "修改成功") }
        auth("book/delete") { books.remove(book().id); Reply("删除成功", "删除成功") }

        auth("countdown/getData") { countdowns.values.filter { it.userId == uid }.sortedBy { it.order } }
        auth("countdown/batchInsert") {
            val list = json?.takeIf { it.isJsonArray }?.asJsonArray ?: throw ApiError(400, "请求数据有误")
            val stamp = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().truncatedTo(ChronoUnit.SECONDS).toString()
            list.map { it.asJsonObject }.forEach { o ->
                val id = o.int("id").takeIf { countdowns[it]?.userId == uid } ?: nextId()
                countdowns[id] = Countdown(id, o.str("target"), o.str("createdTime"), o.str("beginTime"), o.str("endTime"), o.int("order"), o.int("success"), o.int("show"), uid, stamp)
            }
            Reply("同步成功", "同步成功")
        }

        fun Call.finance(): Finance {
            val time = s("time")
            if (d("account") <= 0 || parseDay(time) == null) throw ApiError(400, "金额或时间有误")
            return Finance(0, time, d("account"), s("bankName"), i("bankId"), s("type"), s("type"), s("remark"), parseDay(time)!!.format(DAY), i("isExpense"), uid)
        }
        auth("finance/save") { nextId().let { id -> finance().copy(id = id).also { finances[id] = it } } }
        auth("finance/update") {
            finances[i("id")]?.takeIf { it.uid == uid } ?: throw ApiError(400, "记录不存在")
            finances[i("id")] = finance().copy(id = i("id"))
            Reply("修改成功", "修改成功")
        }
        auth("finance/delete") {
            finances[i("id")]?.takeIf { it.uid == uid } ?: throw ApiError(400, "记录不存在")
            finances.remove(i("id"))
            Reply("删除成功", "删除成功")
        }
        auth("finance/search") {
            val begin = parseDay(s("beginTime")) ?: LocalDate.MIN
            val end = parseDay(s("stopTime")) ?: LocalDate.MAX
            finances.values.filter { f -> f.uid == uid && parseDay(f.time)!!.let { !it.isBefore(begin) && !it.isAfter(end) } }.sortedByDescending { it.time }
        }

        fun Call.member() = members[i("id")]?.takeIf { it.userId == uid } ?: throw ApiError(400, "成员不存在")
        fun Call.putMember(m: Member) {
            if (s("member").isBlank()) throw ApiError(400, "成员名称不能为空")
            if (members.values.any { it.userId == uid && it.id != m.id && it.member == s("member").trim() }) throw ApiError(400, "成员已存在")
            if (i("isDefault") == 1) members.values.filter { it.userId == uid }.forEach { it.isDefault = 0 }
            m.member = s("member").trim(); m.isDefault = if (i("isDefault") == 1) 1 else 0; m.updatedTime = now()
            members[m.id] = m
        }
        auth("member/v1/getMembers") { members.values.filter { it.userId == uid }.sortedWith(compareByDescending<Member> { it.isDefault }.thenBy { it.id }) }
        auth("member/v1/saveMember") { nextId().let { putMember(Member(now(), it, 0, "", 0, now(), uid)); Reply(it, "添加成功") } }
        auth("member/v1/updateMember") { putMember(member()); Reply("修改成功", "修改成功") }
        auth("member/v1/deleteMember") { members.remove(member().id); Reply("删除成功", "删除成功") }

        auth("ledger/v1/addLedger") {
            val o = body()
            if (o.str("name").isBlank()) throw ApiError(400, "账本名称不能为空")
            val id = nextId()
            ledgers[id] = o.deepCopy().apply { addProperty("id", id); addProperty("userId", uid); addProperty("createdTime", now()) }
            Reply(id, "添加成功")
        }
        auth("ledger/v1/getLedgers") { ledgers.values.filter { it.int("userId") == uid } }

        fun Call.note(): JsonObject = runCatching { JsonParser.parseString(s("data")).asJsonObject }.getOrNull() ?: throw ApiError(400, "请求数据有误")
        auth("note/v1/getReadingNotes") {
            val list = notes.values.filter { it.int("userId") == uid && (s("bookName").isEmpty() || it.str("bookName") == s("bookName")) }
                .sortedByDescending { it.int("id") }
            (if (s("sort") == "asc") list.reversed() else list).page(i("page"), if (has("limit")) i("limit") else 0)
        }
        auth("note/v1/saveReadingNote") {
            val o = note()
            if (o.str("note").isBlank() || o.str("bookName").isBlank()) throw ApiError(400, "书名和笔记不能为空")
            val id = nextId()
            notes[id] = o.apply { addProperty("id", id); addProperty("userId", uid); addProperty("createdTime", now()); if (str("time").isEmpty()) addProperty("time", now()) }
            Reply(id, "保存成功")
        }
        auth("note/v1/updateReadingNote") {
            val o = note()
            val old = notes[o.int("id")]?.takeIf { it.int("userId") == uid } ?: throw ApiError(400, "笔记不存在")
            o.entrySet().filter { it.key !in setOf("id", "userId", "createdTime") }.forEach { old.add(it.key, it.value) }
            Reply("修改成功", "修改成功")
        }
        auth("note/v1/deleteReadingNote") {
            notes[i("id")]?.takeIf { it.int("userId") == uid } ?: throw ApiError(400, "笔记不存在")
            notes.remove(i("id"))
            Reply("删除成功", "删除成功")
        }
    }

    companion object {
        /** Starts the server on args[0], or the system property backend.port, or 8686, and keeps running. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("backend.port")?.toIntOrNull() ?: 8686
            val bound = BackendServer().start(port)
            println("Backend stand-in listening on http://127.0.0.1:$bound/")
        }
    }
}
