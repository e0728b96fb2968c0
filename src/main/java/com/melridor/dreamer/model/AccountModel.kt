/*
 * Serves account screens by running server calls and local tag-table work in viewModelScope
 * coroutines on the IO dispatcher, then handing results back through callbacks on the main
 * dispatcher or through LiveData fields. Most server methods share one shape: call
 * RetrofitClient.apiService, switch to Main, treat response code 200 as success, and toast
 * response.message. Bank tags live in a local table reached through the dao field, and
 * getTagEntity publishes them, seeded with defaults, to accountTagsLiveData and bankTagsLiveData.
 * Icon lists for card numbers 1 and 3 are held in two in-memory lists that the getIcon overload
 * without a callback reuses unless forced.
 */
package com.melridor.dreamer.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.AccountInfo
import com.melridor.dreamer.bean.AccountTag
import com.melridor.dreamer.bean.BankInfo
import com.melridor.dreamer.bean.BankTagEntity
import com.melridor.dreamer.bean.BillMonth
import com.melridor.dreamer.bean.Icon
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import java.util.stream.Collectors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountModel(application: Application) : AndroidViewModel(application) {

    /**
     * Posted only by getBankInfo, from the IO thread, and only when the response code is 200.
     */
    val bankInfoLiveData = MutableLiveData<BankInfo>()
    val iconsLiveData = MutableLiveData<List<Icon>>()
    /**
     * Icon cache for card number 1, filled and read only by the getIcon overload without a
     * callback, always on the main dispatcher.
     */
    val typeOneIcons = mutableListOf<Icon>()
    /**
     * Icon cache for card number 3, handled the same way as typeOneIcons.
     */
    val typeThreeIcons = mutableListOf<Icon>()
    /**
     * Both tag LiveData fields are posted together by getTagEntity.
     */
    val accountTagsLiveData = MutableLiveData<List<AccountTag>>()
    val bankTagsLiveData = MutableLiveData<List<BankTagEntity>>()

    private val dao = BaseApplication.database.bankTagDao()

    /**
     * Reads the tag table, seeding five default tags and reading again when the result is null or
     * empty, then maps each row to an AccountTag and puts a custom entry with id 0 at the front.
     * For example, on a fresh table the result has six entries: the custom entry at index 0,
     * followed by the five defaults in the order the dao returns them. The dao calls here are
     * synchronous, and getTagEntity runs this on the IO dispatcher.
     */
    internal fun buildAccountTags(): List<AccountTag> {
        // 标签表为空时先写入默认标签
        var items = dao.getAllBankTags()
        if(items == null || items.isEmpty()) {
            dao.insertBankTags(listOf(BankTagEntity("工资卡"), BankTagEntity("借记卡"), BankTagEntity("社保卡"), BankTagEntity("公积金卡"), BankTagEntity("公交卡")))
            items = dao.getAllBankTags()
        }
        // Each stored tag keeps its id and name; the other two AccountTag arguments are fixed at 0
        // and false.
        val list = items!!.stream().map { AccountTag(it.id, it.name, 0, false) }.collect(Collectors.toList())
        list.add(0, AccountTag(0, "自定义", 0, false))

        return list
    }

    /**
     * Sends the new money value for the account under the current BaseApplication.userId. The
     * callback gets true and the returned AccountInfo only when the code is 200 and data is
     * non-null, otherwise false and null; the server message is toasted after the callback either
     * way.
     */
    fun updateMoney(
        id: Int,
        money: String,
        callback: (Boolean, AccountInfo?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) { // 放IO线程
            val response = RetrofitClient.apiService.updateAccountMoney(BaseApplication.userId, id, money)

            withContext(Dispatchers.Main) {
                if (response.code == 200 && response.data != null) {
                    callback(true, response.data)
                } else {
                    callback(false, null)
                }
                ToastUtils.showToast(this@AccountModel, response.message)
            }
        }
    }

    /**
     * Unlike updateMoney, success depends on the code alone, no user id is sent, and the callback
     * receives only the flag.
     */
    fun updateNumber(id: Int, number: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val response = RetrofitClient.apiService.updateAccountNumber(id, number)

            withContext(Dispatchers.Main) { // 切换到主线程回调
                if (response.code == 200) {
                    callback(true)
                } else {
                    callback(false)
                }
                ToastUtils.showToast(this@AccountModel, response.message)
            }
        }
    }

    /**
     * Same flow as updateNumber, applied to the account's tag text.
     */
    fun updateTag(id: Int, tag: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val response = RetrofitClient.apiService.updateAccountTag(id, tag)

            withContext(Dispatchers.Main) { // 切换到主线程回调
                if (response.code == 200) {
                    callback(true)
                } else {
                    callback(false)
                }
                ToastUtils.showToast(this@AccountModel, response.message)
            }
        }
    }

    fun addTagEntity(bankTagEntity: BankTagEntity) {
        viewModelScope.launch (Dispatchers.IO) {
            // The dao's returned value, narrowed to Int, becomes the entity's id; this happens
            // inside the coroutine, so the id is not yet set when addTagEntity returns.
            bankTagEntity.id = dao.insertBankTag(bankTagEntity).toInt()
        }
    }

    // 删除单个标签
    fun deleteTagEntity(bankTagEntity: BankTagEntity) {
        // Runs without a callback or LiveData refresh, so the published tag lists change only on
        // the next getTagEntity call.
        viewModelScope.launch (Dispatchers.IO) {
            dao.deleteBankTag(bankTagEntity)
        }
    }

    // 更新标签排序
    fun updateBankTags(tags: List<BankTagEntity>) {
        // Example: for tags [A, B, C], A gets order 0, B gets 1 and C gets 2, then all three are
        // written in one dao call. The order fields are set on the caller's own objects, from the
        // IO thread.
        viewModelScope.launch(Dispatchers.IO) {
            // 按列表位置写入 order 值
            tags.forEachIndexed { index, entity ->
                entity.order = index
            }
            dao.updateBankTags(tags)
        }
    }

    /**
     * 删除账户
     */
    fun deleteAccount(id: Int, callback: (Boolean, AccountInfo?) -> Unit) {
        // The callback is invoked only when the code is 200, with response.data passed as is; for
        // any other code only the toast runs.
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val response = RetrofitClient.apiService.deleteAccount(BaseApplication.userId, id)

            withContext(Dispatchers.Main) { // 切换到主线程回调
                if (response.code == 200) {
                    callback(true, response.data)
                }
                ToastUtils.showToast(this@AccountModel, response.message)
            }
        }
    }


    fun getTagEntity() {
        viewModelScope.launch(Dispatchers.IO) {
            // buildAccountTags runs first, so on a fresh table the raw rows read on the next line
            // already include the seeded defaults.
            accountTagsLiveData.postValue(buildAccountTags())
            bankTagsLiveData.postValue(dao.getAllBankTags())
        }
    }


    /**
     * Like updateMoney, except success needs only code 200, so the callback can receive true
     * together with null data.
     */
    fun updateAmount(id: Int, amount: String, callback: (Boolean, AccountInfo?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val response = RetrofitClient.apiService.updateAccountAmount(BaseApplication.userId, id, amount)

            withContext(Dispatchers.Main) { // 切换到主线程回调
                if (response.code == 200) {
                    callback(true, response.data)
                } else {
                    callback(false, null)
                }
                ToastUtils.showToast(this@AccountModel, response.message)
            }
        }
    }

    fun getBankInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception from the request is caught and printed, and a non-200 code is ignored;
            // in both cases bankInfoLiveData keeps its previous value.
            try {
                val response = RetrofitClient.apiService.getBankInfo()
                if (response.code == 200) {
                    bankInfoLiveData.postValue(response.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载对应卡号图标
     */
    fun getIcon(cardNumber: Int, callback: ((List<Icon>) -> Unit)?) {
        // This overload does not use or fill the icon caches. A failed code or null data yields an
        // empty list, and a null callback skips delivery while the toast still shows.
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val response = RetrofitClient.apiService.getAccountIcons(cardNumber)

            withContext(Dispatchers.Main) { // 切换到主线程回调
                if (response.code == 200 && response.data != null) {
                    callback?.invoke(response.data)
                } else {
                    callback?.invoke(emptyList())  // 避免null，直接返回空list
                }
                ToastUtils.showToast(this@AccountModel, response.message)
            }
        }
    }


    /**
     * 获取账户信息
     */
    fun getAccount(callback: (AccountInfo?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val response = RetrofitClient.apiService.getAccountInfo()

            withContext(Dispatchers.Main) { // 切换到主线程回调
                // The callback gets null whenever the code is not 200 or the data is null.
                if (response.code == 200 && response.data != null) {
                    callback(response.data)
                } else {
                    callback(null)
                }
                ToastUtils.showToast(this@AccountModel, response.message)
            }
        }
    }


    /**
     * 刷新图标（默认优先使用已缓存的图标）
     */
    fun getIcon(cardNumber: Int, force: Boolean = false) {
        // Without force, card numbers 1 and 3 with a non-empty cache set iconsLiveData
        // synchronously and return with no request. For example, getIcon(1) after a successful
        // fetch reuses typeOneIcons, while getIcon(2) always fetches because no cache exists for
        // it. Setting .value needs the main thread, so this method is called from there.
        if (!force) {
            if (cardNumber == 1 && typeOneIcons.isNotEmpty()) {
                iconsLiveData.value = typeOneIcons
                return
            }
            if (cardNumber == 3 && typeThreeIcons.isNotEmpty()) {
                iconsLiveData.value = typeThreeIcons
                return
            }
        }

        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val iconsResponse = RetrofitClient.apiService.getAccountIcons(cardNumber)

            // On a failed or null response nothing is published, the caches keep their contents,
            // and no toast is shown.
            withContext(Dispatchers.Main) { // 切换到主线程回调
                if (iconsResponse.code == 200 && iconsResponse.data != null) {
                    // The cached icons of the type are replaced by the fetched ones. The LiveData
                    // gets the fresh response.
                    if (cardNumber == 1) { typeOneIcons.clear(); typeOneIcons.addAll(iconsResponse.data) }
                    if (cardNumber == 3) { typeThreeIcons.clear(); typeThreeIcons.addAll(iconsResponse.data) }
                    iconsLiveData.value = iconsResponse.data
                }
            }
        }
    }

    /**
     * 加载自定义图标
     */
    fun getIconCustom(callback: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val iconsResponse = RetrofitClient.apiService.getAccountCustomIcons()

            withContext(Dispatchers.Main) { // 切换到主线程回调
                // Success needs code 200 and non-null data; the data is passed on untyped and no
                // toast is shown.
                if (iconsResponse.code == 200 && iconsResponse.data != null) {
                    callback(true, iconsResponse.data)
                } else {
                    callback(false, null)
                }
            }
        }
    }

    /**
     * 删除自定义图标
     */
    fun deleteCustomIcon(id: Int, callback: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val iconsResponse = RetrofitClient.apiService.deleteCustomIcon(id)

            withContext(Dispatchers.Main) { // 切换到主线程回调
                // Same success rule as getIconCustom, applied to deleting the icon with this id.
                if (iconsResponse.code == 200 && iconsResponse.data != null) {
                    callback(true, iconsResponse.data)
                } else {
                    callback(false, null)
                }
            }
        }
    }

    /**
     * 更新默认账户状态
     */
    fun updateDefault(id: Int, isDefault: Int, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            // Sends the account id, the current user id and the isDefault value as given; the
            // callback learns only whether the code was 200.
            val response = RetrofitClient.apiService.updateAccountDefault(id, BaseApplication.userId, isDefault)

            withContext(Dispatchers.Main) { // 切换到主线程回调
                if (response.code == 200) {
                    callback(true)
                } else {
                    callback(false)
                }
                ToastUtils.showToast(this@AccountModel, response.message)
            }
        }
    }

    /**
     * 添加账户
     */
    fun saveAccount(account: Account, callback: (Boolean, String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val response = RetrofitClient.apiService.saveAccount(account)

            withContext(Dispatchers.Main) { // 切换到主线程回调
                // The server message goes to the callback in both cases instead of being toasted
                // here.
                if (response.code == 200) {
                    callback(true, response.message)
                } else {
                    callback(false, response.message)
                }
            }
        }
    }

    /**
     * 获取月度账单
     */
    fun getMonthCount(year: Int, month: Int, callback: (Boolean, BillMonth?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val response = RetrofitClient.apiService.getMonthBillCount(year, month)

            withContext(Dispatchers.Main) { // 切换到主线程回调
                // The callback receives response.data whatever the code, so only the flag tells
                // success from failure.
                if (response.code == 200) {
                    callback(true, response.data)
                } else {
                    callback(false, response.data)
                }
                ToastUtils.showToast(this@AccountModel, response.message)
            }
        }
    }

    /**
     * 更新账户信息
     */
    fun updateAccount(account: Account, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程执行
            val response = RetrofitClient.apiService.updateAccount(account)
            if (response.code == 200) {
                // Local transaction and balance rows are rewritten only after the server
                // reports 200, still on the IO thread.
                BaseApplication.database.transDao().updateAccountMappings(account.id, account.uKey, account.name, account.accountType, account.amount)
                BaseApplication.database.balanceDao().updateAccountMapping(account.id, account.name, account.accountType)
            }

            // The callback runs only after the local mapping updates above have finished, so a
            // caller reading the transaction or balance tables from it sees the new name and type.
            withContext(Dispatchers.Main) { // 切换到主线程回调
                if (response.code == 200) {
                    callback(true)
                } else {
                    callback(false)
                }
                ToastUtils.showToast(this@AccountModel, response.message)
            }
        }
    }

}
