/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface; Retrofit builds the
 * implementation at runtime from the annotations, so no method here has a body. Every path is
 * relative and is resolved against the base URL of the Retrofit instance that creates the service.
 * Calls come in two styles: methods returning an RxJava Observable, which send their request when
 * subscribed, and suspend functions, which return the decoded body directly and throw on transport
 * or non-2xx failures. Every response is decoded into the generic Result type, and the interface
 * keeps no state between calls.
 */
package com.melridor.dreamer.util

import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.AccountInfo
import com.melridor.dreamer.bean.Bank
import com.melridor.dreamer.bean.BankInfo
import com.melridor.dreamer.bean.BillMonth
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.Book
import com.melridor.dreamer.bean.BudgetInfo
import com.melridor.dreamer.bean.BudgetList
import com.melridor.dreamer.bean.Config
import com.melridor.dreamer.bean.ConfigSplash
import com.melridor.dreamer.bean.ConsoleInfo
import com.melridor.dreamer.bean.Countdown
import com.melridor.dreamer.bean.DataCenter
import com.melridor.dreamer.bean.Feedback
import com.melridor.dreamer.bean.Finance
import com.melridor.dreamer.bean.Icon
import com.melridor.dreamer.bean.LoginBean
import com.melridor.dreamer.bean.MonthAccount
import com.melridor.dreamer.bean.MonthBillDetail
import com.melridor.dreamer.bean.MonthList
import com.melridor.dreamer.bean.MonthSearch
import com.melridor.dreamer.bean.MonthTrendInfo
import com.melridor.dreamer.bean.NotificationMsg
import com.melridor.dreamer.bean.Password
import com.melridor.dreamer.bean.Question
import com.melridor.dreamer.bean.Rank
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.bean.SplashVip
import com.melridor.dreamer.bean.User
import com.melridor.dreamer.bean.UserInfo
import com.melridor.dreamer.bean.VipInfo
import com.melridor.dreamer.bean.Wish
import com.melridor.dreamer.bean.WishItem
import com.melridor.dreamer.bean.YearBill
import com.melridor.dreamer.ota.UpgradeInfo

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Retrofit service describing the backend endpoints.
 */
interface ApiService {

    @FormUrlEncoded
    @POST("auth/v2/login")
    fun login(
        @Field("username") username: String,
        @Field("password") pwd: String
    ): Observable<Result<LoginBean>>

    /**
     * The payload is typed as Any, so no concrete shape is decoded for it; callers can rely only
     * on the Result wrapper.
     */
    @FormUrlEncoded
    @POST("auth/v2/register")
    fun register(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("code") code: String
    ): Observable<Result<Any>>

    /**
     * The first argument is sent under the key "phone" even though the parameter is named
     * username, so callers must pass the phone number here. As a suspend function it returns the
     * body directly and throws instead of emitting an error.
     */
    @FormUrlEncoded
    @POST("auth/v2/resetPassword")
    suspend fun resetPassword(
        @Field("phone") username: String,
        @Field("code") code: String,
        @Field("password") pwd: String
    ): Result<String>

    /**
     * This and the next three update calls share one shape: the target user's id plus one changed
     * field, each posted to its own path.
     */
    @FormUrlEncoded
    @POST("user/updateIntroduce")
    fun updateIntroduce(
        @Field("userId") userId: Int,
        @Field("introduce") introduce: String
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("user/updateSex")
    fun updateSex(
        @Field("userId") userId: Int,
        @Field("sex") sex: String
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("user/updateNickname")
    fun updateNickname(
        @Field("userId") userId: Int,
        @Field("nickname") nickname: String
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("user/updateCity")
    fun updateCity(
        @Field("userId") userId: Int,
        @Field("city") city: String
    ): Observable<Result<Any>>

    @Multipart
    @POST("user/uploadAvatar")
    fun uploadAvatar(
        @PartMap params: MutableMap<String, Int>,
        @Part file: MultipartBody.Part
    ): Observable<Result<String>>

    /**
     * Same request layout as uploadAvatar, posted to a different path; the response payload is
     * typed as String.
     */
    @Multipart
    @POST("user/uploadSplash")
    fun uploadSplash(
        @PartMap params: MutableMap<String, Int>,
        @Part file: MultipartBody.Part
    ): Observable<Result<String>>

    @FormUrlEncoded
    @POST("user/updatePassword")
    fun updatePassword(
        @Field("userId") userId: Int,
        @Field("oldPassword") oldPassword: String,
        @Field("newPassword") newPassword: String
    ): Observable<Result<Any>>

    /**
     * Looks a user up by "userId" and decodes UserInfo, whereas getUserInfo below sends the key
     * "id" and decodes User; the two differ in both form key and result type.
     */
    @FormUrlEncoded
    @POST("user/v1/getOtherUserInfo")
    suspend fun getOtherUserInfo(@Field("userId") userId: Int): Result<UserInfo>

    /**
     * Unlike the update calls above, this call and updateEmail send no userId field; the form
     * holds only the new value.
     */
    @FormUrlEncoded
    @POST("user/v1/updateBirthday")
    fun updateBirthday(
        @Field("birthday") birthday: String
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("user/v1/updateEmail")
    fun updateEmail(
        @Field("email") email: String
    ): Observable<Result<Any>>

    /**
     * All nine parameters are non-null, so every field is always sent and a caller must supply a
     * string for each. Besides the feedback text the form carries app and device details: version
     * code and name, Android version and device model.
     */
    @FormUrlEncoded
    @POST("user/v1/saveFeedback")
    fun saveFeedback(
        @Field("userId") userId: Int,
        @Field("title") title: String,
        @Field("feedback") feedback: String,
        @Field("type") type: Int,
        @Field("name") name: String,
        @Field("appVersion") appVersion: String,
        @Field("appVersionName") appVersionName: String,
        @Field("androidVersion") androidVersion: String,
        @Field("deviceModel") deviceModel: String
    ): Observable<Result<Any>>

    /**
     * Paged query: page and limit are forwarded as plain numbers, so their starting value and
     * upper bound are set by the server. For example page = 2 and limit = 20 are posted as
     * type=…&page=2&limit=20.
     */
    @FormUrlEncoded
    @POST("user/v1/getFeedback")
    suspend fun getFeedbacks(
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int,
    ): Result<List<Feedback>>

    @FormUrlEncoded
    @POST("user/v1/updateRank")
    suspend fun updateRank(
        @Field("rank") rank: Int
    ): Result<Any>

    @FormUrlEncoded
    @POST("user/v1/getUserInfo")
    suspend fun getUserInfo(@Field("id") id: Int): Result<User>

    @FormUrlEncoded
    @POST("vip/v1/getVipInfo")
    fun getVipInfo(
        @Field("position") position: Int
    ): Observable<Result<VipInfo>>

    /**
     * money is a String rather than a number, so the caller controls the exact decimal text;
     * "12.50" is sent as 12.50 without passing through a Double.
     */
    @FormUrlEncoded
    @POST("budget/save")
    suspend fun saveBudget(
        @Field("money") money: String,
        @Field("name") name: String,
        @Field("flag") flag: Int,
        @Field("year") year: Int,
        @Field("month") month: Int
    ): Result<Any>

    @POST("budget/v2/getBudgetList")
    suspend fun getBudgetList(): Result<List<BudgetList>>

    @FormUrlEncoded
    @POST("budget/v1/getBudgetInfo")
    suspend fun getBudgetInfo(
        @Field("year") year: Int,
        @Field("month") month: Int
    ): Result<BudgetInfo>

    /**
     * saveBudgetTotal and updateBudgetTotal take identical fields and differ only in path, so the
     * caller decides which one applies.
     */
    @FormUrlEncoded
    @POST("budget/saveTotal")
    suspend fun saveBudgetTotal(
        @Field("money") money: String,
        @Field("year") year: Int,
        @Field("month") month: Int
    ): Result<Any>

    @FormUrlEncoded
    @POST("budget/updateTotal")
    suspend fun updateBudgetTotal(
        @Field("money") money: String,
        @Field("year") year: Int,
        @Field("month") month: Int
    ): Result<Any>

    /**
     * Removes one budget entry by its id, whereas deleteBudget below is keyed by year and month.
     */
    @FormUrlEncoded
    @POST("budget/deleteItem")
    suspend fun deleteBudgetItem(@Field("id") id: Int): Result<Any>

    @FormUrlEncoded
    @POST("budget/delete")
    suspend fun deleteBudget(
        @Field("year") year: Int,
        @Field("month") month: Int
    ): Result<Any>

    @POST("rank/v1/getTotalRank")
    suspend fun getTotalRank(): Result<Int>

    @FormUrlEncoded
    @POST("rank/v1/getDayRank")
    suspend fun getDayRank(@Field("limit") limit: Int): Result<List<Rank>>

    /**
     * Years come back as strings, and getYearBill takes its year as a String, so a value from this
     * list can be passed to it unchanged.
     */
    @POST("bill/v1/getYear")
    suspend fun getBillYears(): Result<List<String>>

    @FormUrlEncoded
    @POST("bill/v1/getYearBill")
    suspend fun getYearBill(@Field("year") year: String): Result<YearBill>

    /**
     * Decodes the same BillMonth type as getMonthBill below, but posts to a different path and
     * sends no userId.
     */
    @FormUrlEncoded
    @POST("bill/v1/getMonthCount")
    suspend fun getMonthBillCount(
        @Field("year") year: Int,
        @Field("month") month: Int
    ): Result<BillMonth>

    @FormUrlEncoded
    @POST("bill/v1/getMonth")
    suspend fun getMonthBill(
        @Field("userId") userId: Int,
        @Field("year") year: Int,
        @Field("month") month: Int
    ): Result<BillMonth>

    /**
     * The day parameter is sent under the key "date" as a day-of-month number, so the fifth of a
     * month goes out as date=5 next to year and month.
     */
    @FormUrlEncoded
    @POST("bill/v1/getDate")
    suspend fun getBillsByDate(
        @Field("userId") userId: Int,
        @Field("year") year: Int,
        @Field("month") month: Int,
        @Field("date") day: Int
    ): Result<List<BillWrapper>>

    @POST("bill/v1/getMonthTrendInfo")
    suspend fun getMonthTrendInfo(): Result<MonthTrendInfo>

    @FormUrlEncoded
    @POST("bill/v1/get")
    suspend fun getBills(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int
    ): Result<List<BillWrapper>>

    @FormUrlEncoded
    @POST("bill/v1/getMonthList")
    suspend fun getMonthList(
        @Field("userId") userId: Int,
        @Field("type") type: Int
    ): Result<List<MonthList>>

    @FormUrlEncoded
    @POST("bill/v1/getMonthSearch")
    suspend fun getMonthSearch(
        @Field("year") year: Int,
        @Field("month") month: Int
    ): Result<List<MonthSearch>>

    /**
     * Retrofit form-URL-encodes the key value, so spaces and non-ASCII characters in the search
     * text need no escaping by the caller.
     */
    @FormUrlEncoded
    @POST("bill/v1/search")
    suspend fun searchBills(
        @Field("key") key: String,
        @Field("page") page: Int,
        @Field("limit") limit: Int,
    ): Result<List<BillWrapper>>

    /**
     * Unlike getBillsByDate, the day arrives as one date string whose format the caller chooses.
     */
    @FormUrlEncoded
    @POST("bill/v1/dayBill")
    suspend fun getDayBill(
        @Field("date") date: String
    ): Result<List<BillWrapper>>

    /**
     * Seven Int parameters of the same type: swapping two, such as page and limit, still compiles,
     * so named arguments keep calls correct. getMonthBillsByFlag and getMonthBillsByAccount list
     * their fields in another order, so a positional call cannot be moved between them.
     */
    @FormUrlEncoded
    @POST("bill/v2/getMonthByType")
    suspend fun getMonthBillsByType(
        @Field("userId") userId: Int,
        @Field("type") type: Int,
        @Field("year") year: Int,
        @Field("month") month: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int,
        @Field("order") order: Int
    ): Result<List<BillWrapper>>

    /**
     * Carries the same page, limit, type and order fields as getMonthBillsByType, but without
     * userId and with flag as the filter.
     */
    @FormUrlEncoded
    @POST("bill/v1/getMonthByFlag")
    suspend fun getMonthBillsByFlag(
        @Field("year") year: Int,
        @Field("month") month: Int,
        @Field("flag") flag: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int,
        @Field("type") type: Int,
        @Field("order") order: Int
    ): Result<List<BillWrapper>>

    @FormUrlEncoded
    @POST("bill/v1/mapBill")
    suspend fun getMapBills(
        @Field("year") year: Int
    ): Result<List<BillWrapper>>

    /**
     * accountId is sent under the key "account"; otherwise the fields match getMonthBillsByFlag
     * with the account in place of flag.
     */
    @FormUrlEncoded
    @POST("bill/v1/getMonthByAccount")
    suspend fun getMonthBillsByAccount(
        @Field("year") year: Int,
        @Field("month") month: Int,
        @Field("account") accountId: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int,
        @Field("type") type: Int,
        @Field("order") order: Int
    ): Result<List<BillWrapper>>

    @FormUrlEncoded
    @POST("bill/v2/getMonthDetail")
    suspend fun getMonthDetail(
        @Field("userId") userId: Int,
        @Field("year") year: Int,
        @Field("month") month: Int,
        @Field("type") type: Int
    ): Result<MonthBillDetail>

    /**
     * beginDate, endDate and sort are free text; Retrofit only URL-encodes them, so their format
     * must be one the server parses.
     */
    @FormUrlEncoded
    @POST("bill/v1/searchDate")
    suspend fun searchBillsByDate(
        @Field("beginDate") beginDate: String,
        @Field("endDate") endDate: String,
        @Field("sort") sort: String,
        @Field("page") page: Int,
        @Field("limit") limit: Int,
    ): Result<List<BillWrapper>>

    /**
     * The caller must supply three ids at once, the bill id together with its timeId and
     * addressId, all sent in one form.
     */
    @FormUrlEncoded
    @POST("bill/v1/delete")
    suspend fun deleteBill(
        @Field("billId") billId: Int,
        @Field("timeId") timeId: Int,
        @Field("addressId") addressId: Int
    ): Result<String>

    @POST("bill/v1/updateExpense")
    suspend fun updateBill(@Body bill: BillWrapper): Result<Any>

    @POST("bill/v1/save")
    suspend fun saveBill(@Body bill: BillWrapper): Result<String>

    @FormUrlEncoded
    @POST("bill/v1/saveJson")
    suspend fun saveBillJson(@Field("json") json: String): Result<String>

    @FormUrlEncoded
    @POST("bill/v1/getMonthBillList")
    suspend fun getMonthBillList(@Field("year") year: Int): Result<List<BillMonth>>

    /**
     * Every value is an Int; the date is split into year, month and day fields and sent together
     * with type and dayCount.
     */
    @FormUrlEncoded
    @POST("bill/v1/getRecentlyWeek")
    suspend fun getRecentlyWeekBills(
        @Field("userId") userId: Int,
        @Field("year") year: Int,
        @Field("month") month: Int,
        @Field("day") day: Int,
        @Field("type") type: Int,
        @Field("dayCount") dayCount: Int
    ): Result<List<MonthAccount>>

    /**
     * Runs the search when the Observable is subscribed; the decoded list arrives as a single
     * emission.
     */
    @FormUrlEncoded
    @POST("password/v2/search")
    fun searchPasswords(
        @Field("name") name: String,
        @Field("userId") userId: Int
    ): Observable<Result<List<Password>>>

    @FormUrlEncoded
    @POST("password/v2/getAll")
    fun getAllPasswords(
        @Field("userId") userId: Int
    ): Observable<Result<List<Password>>>

    /**
     * Saving is a suspend call with a serialized body, while search, getAll and delete return
     * Observables, so password handling needs both coroutine and Rx callers. deletePassword also
     * uses a path without a version segment.
     */
    @POST("password/v2/save")
    suspend fun savePassword(@Body password: Password): Result<Any>

    @FormUrlEncoded
    @POST("password/delete")
    fun deletePassword(@Field("id") id: Int): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("command/v1/consoleInfo")
    suspend fun getConsoleInfo(
        @Field("date") date: String
    ): Result<ConsoleInfo>

    /**
     * Every argument is a non-null String, so numeric values such as the version code must be
     * turned into text by the caller before this call.
     */
    @FormUrlEncoded
    @POST("command/v1/saveDeviceInfo")
    fun saveDeviceInfo(
        @Field("mac") mac: String,
        @Field("androidId") androidId: String,
        @Field("androidVersion") androidVersion: String,
        @Field("phoneModel") phoneModel: String,
        @Field("phoneBrand") phoneBrand: String,
        @Field("appVersion") appVersion: String,
        @Field("appVersionName") appVersionName: String,
        @Field("channel") channel: String
    ): Observable<Result<Any>>

    /**
     * Two part maps feed one multipart body: Int entries and String entries each become parts
     * named by their keys, followed by the file part. A key present in both maps yields two parts
     * with that name.
     */
    @Multipart
    @POST("command/v1/uploadIcon")
    fun uploadIcon(
        @PartMap params: MutableMap<String, Int>,
        @PartMap names: MutableMap<String, String>,
        @Part file: MultipartBody.Part
    ): Observable<Result<String>>

    @POST("account/v1/saveAccount")
    suspend fun saveAccount(@Body account: Account): Result<Any>

    /**
     * Uses the key "user_id" instead of "userId" and returns an AccountInfo rather than an untyped
     * result; updateAccountAmount and updateAccountMoney share both the key and the result type.
     */
    @FormUrlEncoded
    @POST("account/v1/deleteAccount")
    suspend fun deleteAccount(
        @Field("user_id") userId: Int,
        @Field("id") id: Int
    ): Result<AccountInfo>

    @POST("account/v1/getBankInfo")
    suspend fun getBankInfo(): Result<BankInfo>

    @FormUrlEncoded
    @POST("account/v1/updateTag")
    suspend fun updateAccountTag(
        @Field("id") id: Int,
        @Field("tag") tag: String
    ): Result<Any>

    @FormUrlEncoded
    @POST("account/v1/updateNumber")
    suspend fun updateAccountNumber(
        @Field("id") id: Int,
        @Field("number") number: String
    ): Result<Any>

    @FormUrlEncoded
    @POST("account/v1/updateAmount")
    suspend fun updateAccountAmount(
        @Field("user_id") userId: Int,
        @Field("id") id: Int,
        @Field("amount") amount: String
    ): Result<AccountInfo>

    /**
     * Here the user key is "userId", not the "user_id" of the neighbouring account calls;
     * defaultPay is sent as an Int.
     */
    @FormUrlEncoded
    @POST("account/v1/updateDefault")
    suspend fun updateAccountDefault(
        @Field("id") id: Int,
        @Field("userId") userId: Int,
        @Field("defaultPay") defaultPay: Int
    ): Result<Any>

    @FormUrlEncoded
    @POST("account/v1/updateMoney")
    suspend fun updateAccountMoney(
        @Field("user_id") userId: Int,
        @Field("id") id: Int,
        @Field("money") money: String
    ): Result<AccountInfo>

    @POST("account/v1/updateAccount")
    suspend fun updateAccount(@Body account: Account): Result<Any>

    @POST("account/v2/getAccount")
    suspend fun getAccountInfo(): Result<AccountInfo>

    @FormUrlEncoded
    @POST("account/v1/getIcon")
    suspend fun getAccountIcons(@Field("type") type: Int): Result<List<Icon>>

    @POST("account/v1/getIconCustom")
    suspend fun getAccountCustomIcons(): Result<List<Icon>>

    @FormUrlEncoded
    @POST("account/v1/deleteCustomIcon")
    suspend fun deleteCustomIcon(@Field("id") id: Int): Result<Any>

    /**
     * The only GET in this interface; it has no parameters, so the request is just the path
     * against the base URL.
     */
    @GET("upgrade/v1/getUpgradeInfo")
    suspend fun getUpgradeInfo(): Result<UpgradeInfo>

    @FormUrlEncoded
    @POST("bank/get")
    fun getBanks(
        @Field("userId") userId: Int
    ): Observable<Result<List<Bank>>>

    /**
     * The response is typed as Bank, while updateCreditBank below gets only Result<Any>. The two
     * list their fields in different orders, name coming after the dates in the update, so
     * positional calls cannot be copied between them.
     */
    @FormUrlEncoded
    @POST("bank/saveCredit")
    fun saveCreditBank(
        @Field("userId") userId: Int,
        @Field("name") name: String,
        @Field("amount") amount: String,
        @Field("debt") debt: String,
        @Field("billDate") billDate: String,
        @Field("returnDate") returnDate: String,
        @Field("remark") remark: String,
        @Field("number") number: String
    ): Observable<Result<Bank>>

    @FormUrlEncoded
    @POST("bank/updateCredit")
    fun updateCreditBank(
        @Field("id") id: Int,
        @Field("amount") amount: String,
        @Field("debt") debt: String,
        @Field("billDate") billDate: String,
        @Field("returnDate") returnDate: String,
        @Field("name") name: String,
        @Field("number") number: String,
        @Field("remark") remark: String
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("finance/save")
    fun saveFinance(
        @Field("userId") userId: Int,
        @Field("type") type: String,
        @Field("time") time: String,
        @Field("account") account: String,
        @Field("remark") remark: String,
        @Field("bankName") bankName: String,
        @Field("bankId") bankId: Int,
        @Field("isExpense") isExpense: Int
    ): Observable<Result<Finance>>

    @FormUrlEncoded
    @POST("finance/search")
    fun searchFinance(
        @Field("userId") userId: Int,
        @Field("beginTime") beginTime: String,
        @Field("stopTime") stopTime: String
    ): Observable<Result<List<Finance>>>

    /**
     * account is a Double here but a String in saveFinance; Retrofit turns the Double into text
     * itself, so 12.5 goes out as account=12.5.
     */
    @FormUrlEncoded
    @POST("finance/update")
    fun updateFinance(
        @Field("id") id: Int,
        @Field("type") type: String,
        @Field("time") time: String,
        @Field("account") account: Double,
        @Field("remark") remark: String,
        @Field("bankName") bankName: String,
        @Field("bankId") bankId: Int,
        @Field("isExpense") isExpense: Int
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("finance/delete")
    fun deleteFinance(@Field("id") id: Int): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("book/get")
    fun getBooks(
        @Field("userId") userId: Int
    ): Observable<Result<List<Book>>>

    @FormUrlEncoded
    @POST("book/save")
    fun saveBook(
        @Field("userId") userId: Int,
        @Field("name") name: String,
        @Field("begin") begin: String,
        @Field("end") end: String,
        @Field("content") content: String,
        @Field("evaluate") evaluate: String
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("book/updateBook")
    fun updateBook(
        @Field("id") id: Int,
        @Field("content") content: String,
        @Field("evaluate") evaluate: String
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("book/updateEndTime")
    fun updateBookEndTime(
        @Field("id") id: Int,
        @Field("end") end: String
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("book/delete")
    fun deleteBook(
        @Field("id") id: Int
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("countdown/getData")
    fun getCountdowns(
        @Field("userId") userId: Int
    ): Observable<Result<List<Countdown>>>

    /**
     * Takes a ready-made RequestBody, so Retrofit sends the caller's bytes and media type as they
     * are; encoding the whole batch is the caller's job.
     */
    @POST("countdown/batchInsert")
    fun batchInsertCountdown(@Body countdowns: RequestBody): Observable<Result<Any>>

    /**
     * Returns Result<Int>, as saveWishItem does, whereas the wish update and delete calls return
     * Result<Any>.
     */
    @POST("wish/v2/saveWish")
    suspend fun saveWish(
        @Body wish: Wish
    ): Result<Int>

    @POST("wish/v1/saveWishItem")
    suspend fun saveWishItem(
        @Body item: WishItem
    ): Result<Int>

    @POST("wish/v1/updateWishItem")
    suspend fun updateWishItem(
        @Body item: WishItem
    ): Result<Any>

    @FormUrlEncoded
    @POST("wish/v1/deleteWishItem")
    suspend fun deleteWishItem(
        @Field("id") id: Int
    ): Result<Any>

    @FormUrlEncoded
    @POST("wish/v1/deleteWish")
    suspend fun deleteWish(
        @Field("id") id: Int
    ): Result<Any>

    @POST("wish/v1/getWishList")
    suspend fun getWishList(): Result<List<Wish>>

    @POST("wish/v1/updateWish")
    suspend fun updateWish(
        @Body wish: Wish
    ): Result<Any>

    /**
     * The id is a String here, while deleteWish and deleteWishItem take an Int id.
     */
    @FormUrlEncoded
    @POST("wish/v1/getWish")
    suspend fun getWish(
        @Field("id") id: String
    ): Result<Wish>

    /**
     * Same path as sendPhoneCode below. This Rx form defaults type to 0, and Kotlin fills the
     * default at the call site, so a caller that omits it still sends type=0; the suspend form
     * requires type explicitly.
     */
    @FormUrlEncoded
    @POST("auth/getPhoneCode")
    fun getCheckCode(
        @Field("phone") phone: String,
        @Field("type") type: Int = 0
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("auth/getPhoneCode")
    suspend fun sendPhoneCode(
        @Field("phone") phone: String,
        @Field("type") type: Int
    ): Result<Any>

    /**
     * type defaults to 0 when omitted; the v2 path below takes no arguments and decodes SplashVip
     * instead of ConfigSplash.
     */
    @FormUrlEncoded
    @POST("config/v1/getSplashConfig")
    suspend fun getSplashConfig(@Field("type") type: Int = 0): Result<ConfigSplash>

    @POST("config/v2/getSplashConfig")
    suspend fun getSplashVipConfig(): Result<SplashVip>

    @POST("setting/v1/getQuestionList")
    suspend fun getQuestionList(): Result<List<Question>>

    @POST("setting/v1/getConfig")
    suspend fun getConfig(): Result<Config>

    @FormUrlEncoded
    @POST("setting/v1/updateDeviceToken")
    fun updateDeviceToken(
        @Field("deviceToken") deviceToken: String
    ): Observable<Result<Any>>

    @FormUrlEncoded
    @POST("setting/v1/getUserPushMsg")
    suspend fun getUserPushMsgs(
        @Field("page") page: Int,
        @Field("limit") limit: Int
    ): Result<List<NotificationMsg>>

    /**
     * isPush is an Int, so a Boolean switch must be mapped to a number by the caller; the token is
     * sent again alongside it.
     */
    @FormUrlEncoded
    @POST("setting/v1/updateNotification")
    suspend fun updateNotification(
        @Field("deviceToken") deviceToken: String,
        @Field("isPush") isPush: Int
    ): Result<Any>

    /**
     * Posts with no arguments, whereas readPushMsg below targets one message by id on a different
     * path.
     */
    @POST("setting/v1/readMsg")
    suspend fun readSettingMsg(): Result<Any>

    @FormUrlEncoded
    @POST("push/v1/readMsg")
    suspend fun readPushMsg(@Field("id") id: Int): Result<Any>

    @POST("setting/v1/getDataCenter")
    suspend fun getDataCenter(): Result<DataCenter>

    // Members, ledgers, reading notes and VIP history (bean types written out in full)
    @POST("member/v1/getMembers")
    suspend fun getMembers(): Result<List<com.melridor.dreamer.bean.Member>>

    /**
     * The member goes out as one string field and isDefault as an Int; saving decodes an Int
     * payload, while updateMember and deleteMember decode a String.
     */
    @FormUrlEncoded
    @POST("member/v1/saveMember")
    suspend fun saveMember(
        @Field("member") member: String,
        @Field("isDefault") isDefault: Int
    ): Result<Int>

    @FormUrlEncoded
    @POST("member/v1/updateMember")
    suspend fun updateMember(
        @Field("id") id: Int,
        @Field("member") member: String,
        @Field("isDefault") isDefault: Int
    ): Result<String>

    @FormUrlEncoded
    @POST("member/v1/deleteMember")
    suspend fun deleteMember(@Field("id") id: Int): Result<String>

    /**
     * The LedgerData object is serialized whole as the body; queryLedgers below returns a list of
     * the same type.
     */
    @POST("ledger/v1/addLedger")
    suspend fun addLedger(@Body ledger: com.melridor.dreamer.bean.LedgerData): Result<Int>

    @POST("ledger/v1/getLedgers")
    suspend fun queryLedgers(): Result<List<com.melridor.dreamer.bean.LedgerData>>

    @FormUrlEncoded
    @POST("note/v1/getReadingNotes")
    suspend fun getReadingNotes(
        @Field("bookName") bookName: String? = null,
        @Field("sort") sort: String? = null,
        @Field("page") page: Int? = null,
        @Field("limit") limit: Int? = null
    ): Result<List<com.melridor.dreamer.bean.ReadingNote>>

    /**
     * The note travels as one string the caller has already built, in the form field "data";
     * updateReadingNote uses the same field but decodes a String instead of an Int.
     */
    @FormUrlEncoded
    @POST("note/v1/saveReadingNote")
    suspend fun saveReadingNote(@Field("data") data: String): Result<Int>

    @FormUrlEncoded
    @POST("note/v1/updateReadingNote")
    suspend fun updateReadingNote(@Field("data") data: String): Result<String>

    @FormUrlEncoded
    @POST("note/v1/deleteReadingNote")
    suspend fun deleteReadingNote(@Field("id") id: Int): Result<String>

    /**
     * The return type names Observable with its full package, the same type as the imported one,
     * so this call is handled like the other Rx calls.
     */
    @POST("vip/v1/history")
    fun history(): io.reactivex.Observable<Result<List<com.melridor.dreamer.bean.UserVipInfo>>>
}
