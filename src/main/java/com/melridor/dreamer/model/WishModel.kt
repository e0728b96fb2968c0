/*
 * A ViewModel that runs the savings-plan (wish) and wish item API calls on
 * RetrofitClient.apiService and reports each result through a caller-supplied callback. Each
 * method launches a coroutine in viewModelScope on the IO dispatcher, awaits the call, then
 * switches to Main before calling back. Response code 200 is the only test of success. getWishList
 * groups and reorders the list, and getWish totals item money into saveMoney. After a successful
 * update or delete of a wish, an event is posted on the default EventBus so other subscribers can
 * refresh.
 */
package com.melridor.dreamer.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.Wish
import com.melridor.dreamer.bean.WishItem
import com.melridor.dreamer.bean.WishUpdateEvent
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.function.Function
import java.util.stream.Collectors

/**
 * 存钱计划处理逻辑
 */
class WishModel : ViewModel() {


    /**
     * 获取计划列表
     */
    fun getWishList(callback: (List<List<Wish>>?)->Unit) {
        // The call runs on IO, and results are delivered through withContext(Main) so callbacks
        // can touch the UI; the coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val r = RetrofitClient.apiService.getWishList()
            if (r.code == 200) {
                val data = r.data
                if (data != null && data.isNotEmpty()) {
                    val stream = data.stream()
                    // Builds a map from status to the wishes with that status, keeping server
                    // order within each group.
                    val collect = stream.collect(
                        Collectors.groupingBy(
                            Function<Wish, Int> { it.status }
                        )
                    )
                    // 按状态 1、2、-1、-2、0 的顺序分组
                    val wishList: MutableList<List<Wish>> =
                        ArrayList()
                    // Groups are appended in a fixed status order and missing statuses are
                    // skipped, so outer indices do not map to fixed statuses. For example,
                    // statuses [0,1,1,-1] give [[1,1],[-1],[0]]. Wishes with any other status are
                    // not included.
                    val wishEntities = collect[1]
                    wishEntities?.let { wishList.add(it) }
                    val wishEntities1 = collect[2]
                    wishEntities1?.let { wishList.add(it) }
                    val wishEntities2 = collect[-1]
                    wishEntities2?.let { wishList.add(it) }
                    val wishEntities3 = collect[-2]
                    wishEntities3?.let { wishList.add(it) }
                    val wishEntities4 = collect[0]
                    wishEntities4?.let { wishList.add(it) }
                    // 处理好的数据回传到主线程处理
                    withContext(Dispatchers.Main) {
                        callback(wishList)
                    }
                }else{
                    // Null or empty data gives an empty list, while a non-200 code gives null, so
                    // callers can tell "no plans" from a failed request.
                    withContext(Dispatchers.Main) {
                        callback(ArrayList())
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback(null)
                    ToastUtils.showToast(this@WishModel,"获取数据出现了点问题，去反馈一下吧")
                }
            }
        }
    }

    /**
     * 获取详细计划
     */
    fun getWish(wishId: String, callback: (Wish) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val r = RetrofitClient.apiService.getWish(wishId)
            if (r.code == 200) {
                val wish = r.data
                val list = wish.list
                if (list != null && list.isNotEmpty()) {
                    // saveMoney becomes the sum of the item amounts, so items of 10.5 and 20.0
                    // give 30.5. With no items, the value from the server is left as is.
                    var saveMoney = 0.0
                    for (item in list) {
                        saveMoney += item.money
                    }
                    wish.saveMoney = saveMoney
                }
            }
            // The callback runs only on success; on failure the caller is never called back.
            withContext(Dispatchers.Main) {
                if (r.code == 200) {
                    callback(r.data)
                }
            }
        }
    }

    /**
     * 添加计划
     */
    fun saveWish(wish: Wish, callback: (Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = RetrofitClient.apiService.saveWish(wish)
            withContext(Dispatchers.Main) {
                if (response.code == 200) {
                    // The server's integer data is passed through on success. Callers must treat 0
                    // as failure.
                    callback(response.data)
                } else {
                    callback(0)
                }
            }

        }
    }

    /**
     * 添加详细计划
     */
    fun saveWishItem(wishItem: WishItem, callback: (Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val r = RetrofitClient.apiService.saveWishItem(wishItem)
            withContext(Dispatchers.Main) {
                if (r.code == 200) {
                    callback(r.data)
                } else {
                    callback(0)
                }
            }

        }
    }

    /**
     * 更新计划
     */
    fun updateWish(wish: Wish, callbackF: (Boolean, Any?)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val r = RetrofitClient.apiService.updateWish(wish)
            withContext(Dispatchers.Main) {
                if (r.code == 200) {
                    // Event type 2 carries the wish object that was passed in, not a copy returned
                    // by the server.
                    EventBus.getDefault().post(WishUpdateEvent(2, wish))
                    callbackF(true, r.message)
                    ToastUtils.logInfo("更新攒钱计划成功！")
                } else {
                    callbackF(false, r.message)
                    ToastUtils.logDebug("更新攒钱计划异常！")
                }
            }
        }
    }

    /**
     * 更新详细计划
     */
    fun updateWishItem(wish: WishItem, callbackF: (Boolean, Any?)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val r = RetrofitClient.apiService.updateWishItem(wish)
            withContext(Dispatchers.Main) {
                // Unlike updateWish, no event is posted, so only this callback learns of the
                // change.
                if (r.code == 200) {
                    callbackF(true, r.message)
                } else {
                    callbackF(false, r.message)
                }
            }
        }
    }

    /**
     * 删除计划
     */
    fun delete(id: Int, callback: (Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val r = RetrofitClient.apiService.deleteWish(id)
            withContext(Dispatchers.Main) {
                if (r.code == 200) {
                    // The callback receives 1 for success and 0 for failure. It runs before event
                    // type 1 (with a null payload) is posted.
                    callback(1)
                    EventBus.getDefault().post(WishUpdateEvent(1, null))
                    ToastUtils.logInfo("删除攒钱计划成功！")
                } else {
                    callback(0)
                    ToastUtils.logDebug("删除攒钱计划异常！")
                }
            }
        }
    }

    /**
     * 删除详细计划
     */
    fun deleteItem(id: Int, callback: (Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val r = RetrofitClient.apiService.deleteWishItem(id)
            withContext(Dispatchers.Main) {
                if (r.code == 200) {
                    // No WishUpdateEvent is posted for item deletion, so only the caller is told.
                    callback(1)
                    ToastUtils.logInfo("删除攒钱计划成功！")
                } else {
                    callback(0)
                    ToastUtils.logDebug("删除攒钱计划异常！")
                }
            }
        }
    }

}
