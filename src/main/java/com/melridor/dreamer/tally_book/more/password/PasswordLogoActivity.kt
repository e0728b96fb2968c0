/*
 * Shows a grid of website icons loaded through PasswordModel and, when one is tapped, posts that
 * Icon on the default EventBus and closes the screen. initData asks the model for icons with flag
 * 1, and on the main thread stores them in list and gives them to a LogoAdapter. The click
 * listener reads list by the tapped position, and list is assigned only when that icon callback
 * runs.
 */
package com.melridor.dreamer.tally_book.more.password

import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.LogoAdapter
import com.melridor.dreamer.bean.Icon
import org.greenrobot.eventbus.EventBus

class PasswordLogoActivity : BaseActivity() {

    lateinit var adapter: LogoAdapter
    /**
     * Same list, in the same order, as the adapter's, so a grid position maps directly to the Icon
     * shown in that cell.
     */
    lateinit var list: List<Icon>

    // 使用延迟初始化的方式获取ViewModel实例
    private val model: PasswordModel by lazy {
        ViewModelProvider(this).get(PasswordModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_password_logo

    override fun initListener() {
        findViewById<GridView>(R.id.gvPasswordLogo).apply {
            this.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                EventBus.getDefault().post(list[position])
                // Closing right after posting leaves the selected Icon with whichever subscriber
                // receives it.
                finish()
            }
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).apply {
            text = "选择网站"
        }
    }

    override fun initData() {
        // The callback runs on the main thread, so it may touch views.
        model.getIcon(1) { icons ->
            this.list = icons
            adapter = LogoAdapter(this, icons)
            findViewById<GridView>(R.id.gvPasswordLogo).adapter = adapter
        }
    }

    override fun initIntentData() {

    }

}
