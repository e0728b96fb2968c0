/*
 * Loads bank tags from the local database, seeding five default tags when the table is empty, then
 * posts the list to the model's LiveData on the main thread.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.BankTagEntity
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 初始化标签数据
 */
suspend fun loadTagEntities(model: AccountModel) {
    val dao = BaseApplication.database.bankTagDao()
    var data = dao.getAllBankTags()
    if (data.isNullOrEmpty()) {
        dao.insertBankTags(
            listOf(
                BankTagEntity("工资卡"),
                BankTagEntity("借记卡"),
                BankTagEntity("社保卡"),
                BankTagEntity("公积金卡"),
                BankTagEntity("公交卡"),
            )
        )
        // Re-reads so the posted list holds the rows as stored after insertion.
        data = dao.getAllBankTags()
    }
    withContext(Dispatchers.Main) {
        model.bankTagsLiveData.value = data
    }
}
