/*
 * Converts imported bill records into BillWrapper objects and uploads them as one JSON string.
 * Refunds are skipped, and the pay method, note and name fields are normalised along the way. The
 * JSON goes to saveBillJson, and reportBillImport then hands the result to the callback on the
 * main thread. Items in the input list may be modified in place.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.Address
import com.melridor.dreamer.bean.Bill
import com.melridor.dreamer.bean.BillSource
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.GsonProvider
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.EventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BillAddModel.saveBills(
    data: ArrayList<BillSource>,
    callback: (Boolean, String) -> Unit
) {

    EventManager.onBillImport()

    val newData = ArrayList<BillWrapper>()
    var data_json = ""


    data.forEach {
        ToastUtils.logDebug("origin data:${it}")
        // A record whose status contains 退款 is dropped, so it never reaches the upload.
        if (!it.status.contains("退款")) {
            val bTime = parseTime(it.time)
            var address = it.address
            // When there is no address, one named after the vendor is created. It is also written
            // back to the source item, so the caller's list changes.
            if (address == null) {
                address = Address()
                address.name = it.vendor
                it.address = address
            }


            // The type is 1 when the type text contains 收入 and 0 for anything else.
            val type = if (it.type.contains("收入")) 1 else 0
            var payMethod = it.payMethod
            // These three pay method values all become the same placeholder account name.
            if (payMethod == "/" || payMethod == "转账" || payMethod == "商户消费") {
                payMethod = "神秘账户"
            }

            // A null or empty note falls back to the status text. This also writes into the source
            // item.
            if (it.note.isNullOrEmpty()) {
                it.note = it.status
            }
            // For example, a name containing 商户单号 is replaced by wxType.
            var name: String = it.name
            if (name == "收款方备注:二维码收款") {
                name = "微信二维码付款"
            } else if (name == "转账备注:微信转账") {
                name = "微信转账:${it.vendor}"
            } else if (name.contains("商户单号") || name == "/") {
                name = it.wxType
            }

            val bill = Bill(
                0,
                type,
                name,
                0,
                payMethod,
                it.flag,
                it.money.toDouble(),
                it.note,
                0,
                BaseApplication.userId,
                source = "微信账单导入"
            )
            val wrapper = BillWrapper(bill, address, bTime)
            ToastUtils.logDebug("new data:${wrapper}")
            newData.add(wrapper)
        }
    }

    // If every record was filtered out, the callback gets false and data_json stays empty. The
    // return below then skips the request.
    if (newData.size > 0) {
        val gson = GsonProvider.getGson()
        data_json = gson.toJson(newData)
    } else {
        callback(false, "数据异常")
    }
    if (data_json.isEmpty())
        return
    // The request runs on the caller's context; only the report switches to Main.
    val save = RetrofitClient.apiService.saveBillJson(data_json)
    withContext(Dispatchers.Main) {
        reportBillImport(save, callback)
    }
}
