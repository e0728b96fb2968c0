/*
 * Inflates the layout that a subclass names, then runs the subclass's four setup hooks in a fixed
 * order once the view exists.
 */
package com.melridor.dreamer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * fragment基类，统一初始化流程
 */
abstract class BaseFragment : Fragment() {

    /**
     * 返回布局文件
     */
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * The hooks run after super and always in this order, so each may use requireView(), and
     * loadData starts only after listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initData()
        initListeners()
        loadData()
    }

    abstract fun initViews()

    abstract fun initData()

    abstract fun initListeners()

    abstract fun loadData()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
