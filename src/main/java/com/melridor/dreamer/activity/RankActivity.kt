/*
 * Shows a leaderboard: it fetches the rank list through MainModel, fills RankAdapter with at most
 * the first 30 entries, and scans the whole list for the logged-in user to fill the header with
 * their position, day count and avatar. The adapter is built in initIntentData and must exist
 * before initView attaches it and initListener registers its click handler. The locate button
 * scrolls to the user's row using myPosition, and tapping a row opens UserInfoActivity.
 */
package com.melridor.dreamer.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melridor.dreamer.MainModel
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.RankAdapter
import com.melridor.dreamer.bean.Rank
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.buildColorSpan
import kotlinx.android.synthetic.main.activity_rank.*
import java.util.Calendar

class RankActivity : BaseActivity() {

    private val mainModel: MainModel by lazy { ViewModelProvider(this).get(MainModel::class.java) }
    private lateinit var adapter: RankAdapter
    val calendar: Calendar = Calendar.getInstance()
    private var userRank: Rank? = null
    private val day: Int by lazy { intent.getIntExtra("day", 0) } // 0: 记账排行榜，其他：周排行榜
    private val year: Int
            by lazy { intent.getIntExtra("year", calendar.get(Calendar.YEAR)) }
    private val month: Int
            by lazy { intent.getIntExtra("month", calendar.get(Calendar.MONTH) + 1) }

    /**
     * 1-based rank of the current user, which stays -1 until getDayRank finds them in the list.
     */
    private var myPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_rank
    }

    private val layoutManager = LinearLayoutManager(this)

    override fun initView() {
        if (day == 0)
            tvTitle.text = "记账排行榜"
        else
            tvTitle.text = "周排行榜"
        rvRank.layoutManager = layoutManager
        rvRank.adapter = adapter
    }

    private fun getDayRank() {
        mainModel.getDayRank(0) { isOk, data ->
            if (isOk) {
                // The list is cut to 30 for display, but the loop below scans every entry, so a
                // user ranked lower still gets a header position: index 41 gives myPosition 42.
                val rankList = data as List<Rank>
                adapter.setNewData(rankList.take(30))
                for ((index, rank) in rankList.withIndex()) {
                    if (rank.user_id == BaseApplication.user!!.id) {
                        userRank = rank
                        myPosition = index + 1
                        updateHeader()
                        break
                    }
                }
            } else {
                ToastUtils.showToast(this, data as String)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateHeader() {
        // "排名第 " is four characters, so the colored span covers exactly the digits: position 12
        // gives start 4 and end 6.
        tvRank.text = buildColorSpan(
            text = "排名第 ${myPosition} 名",
            start = 4,
            end = 4 + myPosition.toString().length,
        )
        tvMoney.text = "共${userRank?.day}天"
        if (!userRank!!.avatar_url.isNullOrEmpty()) {
            GlideUtil.loadImage(this, userRank!!.avatar_url, ivAvatar)
        }
    }

    override fun initListener() {
        ivLocation.setOnClickListener {
            // Above 29 only a toast is shown; otherwise row myPosition - 1 is scrolled into view
            // and then pinned to the top with offset 0.
            if (myPosition > 29) {
                ToastUtils.showToast(this, "未在榜上~")
            } else {
                rvRank.scrollToPosition(myPosition - 1)
                layoutManager.scrollToPositionWithOffset(myPosition - 1, 0)
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val rank = adapter.data[position] as Rank
            // On Lollipop and later, the row's ivAvatar is shared with the next screen under the
            // transition name "ivAvatar", and the avatar URL is passed as well; older versions
            // send only user_id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(this, UserInfoActivity::class.java)
                intent.putExtra("user_id", rank.user_id)
                intent.putExtra("url", rank.avatar_url)
                startActivity(
                    intent,
                    ActivityOptions.makeSceneTransitionAnimation(
                        this,
                        view.findViewById(R.id.ivAvatar),
                        "ivAvatar"
                    ).toBundle()
                )
            } else {
                val intent = Intent(this, UserInfoActivity::class.java)
                intent.putExtra("user_id", (adapter.data[position] as Rank).user_id)
                startActivity(intent)
            }
        }
    }

    override fun initData() {
        getDayRank()
    }

    override fun initIntentData() {
        val mData = ArrayList<Rank>()
        // The adapter starts empty, and getDayRank later replaces its data through setNewData.
        adapter = RankAdapter(this, R.layout.item_rank, mData)
    }
}
