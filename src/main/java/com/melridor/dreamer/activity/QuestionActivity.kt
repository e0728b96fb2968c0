/*
 * Shows a list of usage questions fetched from SettingModel; tapping one opens its url in
 * WebViewActivity. initView creates the adapter that initData and initListener use, so it must run
 * before either of them, or the lateinit adapter throws.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.QuestionAdapter
import com.melridor.dreamer.bean.Question
import com.melridor.dreamer.model.SettingModel
import kotlinx.android.synthetic.main.activity_question.*

class QuestionActivity : BaseActivity() {
    private val settingModelLazy = lazy {
        ViewModelProvider(this).get(SettingModel::class.java)
    }
    lateinit var adapter: QuestionAdapter
    override fun initIntentData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question
    }

    override fun initData() {
        // When success is false nothing happens, and the list stays as it was.
        getSettingModel().getQuestionList { success, data ->
            if (success) {
                adapter.setNewData(data as List<Question>)
            }
        }
    }

    override fun initListener() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val quesion = adapter.data[position] as Question
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", quesion.url)
            // Opens the question's page in WebViewActivity using its quick mode.
            intent.putExtra("type", WebViewActivity.quickType)
            startActivity(intent)
        }
    }

    override fun initView() {
        tvTitle.text="使用说明"

        val data = mutableListOf<Question>()
        // Starts empty, and getQuestionList fills it later through setNewData.
        adapter = QuestionAdapter(R.layout.item_question, data)

        rvQuestion.adapter=adapter
        rvQuestion.layoutManager=LinearLayoutManager(this)

    }


    private fun getSettingModel() = settingModelLazy.value
}
