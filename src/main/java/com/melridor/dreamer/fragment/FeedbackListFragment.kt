/*
 * Shows a paged list of feedback entries of one type, fetched 15 at a time through an
 * activity-scoped FeedbackModel, and opens an entry's detail screen on tap. page holds the page to
 * fetch. Page 0 replaces the list, and higher pages are appended as the user scrolls. A
 * RefreshFeedbackEvent posted on EventBus resets paging and reloads from page 0. The fragment
 * registers for events in initViews and unregisters in onDestroy.
 */
package com.melridor.dreamer.fragment

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.FeedbackDetailActivity
import com.melridor.dreamer.adapter.FeedbackAdapter
import com.melridor.dreamer.bean.Feedback
import com.melridor.dreamer.bean.RefreshFeedbackEvent
import com.melridor.dreamer.model.FeedbackModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedbackListFragment: BaseFragment() {

    private var page: Int = 0
    private var pageSize = 15

    private val adapter by lazy {
        FeedbackAdapter(R.layout.holder_feedback, mutableListOf())
    }

    private val model by lazy {
        // Scoped to the activity, so fragments in the same activity share one FeedbackModel.
        ViewModelProvider(requireActivity())[FeedbackModel::class.java]
    }

    private val feedbackType by lazy {
        // Read once from the required arguments; a missing "type" key reads as 0.
        requireArguments().getInt("type")
    }

    private fun loadFeedback() {
        model.getFeedbackList(feedbackType, page, pageSize) { it ->
            if (page == 0) {
                adapter.setNewData(it)
            }else{
                adapter.addData(it)
            }
            // A short page marks the end. With pageSize 15, a page of 15 keeps loading enabled,
            // while a page of 7 stops it.
            if (it.size < pageSize) {
                adapter.loadMoreEnd(true)
            }else{
                adapter.loadMoreComplete()
            }
        }
    }

    override fun loadData() {
        loadFeedback()
    }

    override fun initListeners() {
        adapter.setOnLoadMoreListener({
            // page is advanced before the fetch, so loadFeedback sees the new page number and
            // appends.
            page++
            loadFeedback()
        }, requireView().findViewById(R.id.rvFeedback))

        adapter.setOnItemClickListener { adapter, _, position ->
            if (Build.VERSION.SDK_INT >= 21){
                startActivity(Intent(requireActivity(), FeedbackDetailActivity::class.java).apply {
                    putExtra("feedback", adapter.data[position] as Feedback)
                }, ActivityOptions.makeSceneTransitionAnimation(requireActivity(), adapter.getViewByPosition(position, R.id.tvFeedbackTitle), "tvFeedbackTitle").toBundle())
            }else{
                startActivity(Intent(requireActivity(), FeedbackDetailActivity::class.java).apply {
                    putExtra("feedback", adapter.data[position] as Feedback)
                })
            }

        }
    }

    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.rvFeedback).apply {
            adapter = this@FeedbackListFragment.adapter
            layoutManager = LinearLayoutManager(requireActivity())
        }
        adapter.bindToRecyclerView(requireView().findViewById(R.id.rvFeedback))
        adapter.setEnableLoadMore(true)
        // The empty view reuses the ad-empty layout with feedback-specific text and image.
        val v = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_ad_empty, null, false)
        v.findViewById<TextView>(R.id.tvEmpty).text = "啊，一条反馈都没有哦！"
        v.findViewById<ImageView>(R.id.ivEmpty).setImageResource(R.drawable.feedback_empty)
        adapter.setEmptyView(v)
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(event: RefreshFeedbackEvent) {
        // Resetting page first makes loadFeedback replace the list instead of appending.
        page = 0
        loadFeedback()
    }


    override fun getLayoutId() = R.layout.fragment_feedback_list

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
