/*
 * Hosts the registration steps as fragments in one container and swaps them when the shared
 * RegisterViewModel publishes a fragment tag. initView adds the phone input step first, and
 * initData starts observing fragmentTag, so each tag posted afterwards can switch the visible
 * step. A switch hides the current fragment, then either shows one already found by that tag or
 * adds a new instance of the named class.
 */
package com.melridor.dreamer.auth

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.fragment.BaseFragment

class RegisterActivity : BaseActivity() {
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(RegisterViewModel::class.java)
    }

    override fun initIntentData() {
    }

    override fun initView() {
        // Tagged with its canonical class name, the same form of tag that fragmentTag carries.
        curFragment = InputPhoneFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.fl, curFragment!!, InputPhoneFragment::class.java.canonicalName)
            .commit()
    }

    override fun initData() {
       observerFragmentSwitch()
    }

    override fun initListener() {
    }

    /**
     * 监听fragment切换
     */
    private fun observerFragmentSwitch() {
        viewModel.fragmentTag.observe(this, Observer {
            // Null or empty tags, and the tag of the fragment already shown, are ignored.
            if (!it.isNullOrEmpty()){
                if (it == curFragment!!::class.java.canonicalName) {
                    return@Observer
                }
                var targetFragment = supportFragmentManager.findFragmentByTag(it)
                if (targetFragment == null) {
                    // A tag naming neither class leaves targetFragment null, and the !! below then
                    // throws.
                    when (it) {
                        InputPhoneFragment::class.java.canonicalName -> {
                            targetFragment = InputPhoneFragment()
                        }
                        CheckCodeFragment::class.java.canonicalName -> {
                            targetFragment = CheckCodeFragment()
                        }
                    }
                    supportFragmentManager.beginTransaction()
                        .hide(curFragment!!)
                        .add(R.id.fl, targetFragment!!)
                        .commit()
                } else {
                    // A fragment found by tag was only hidden before, so showing it again keeps
                    // its existing state.
                    supportFragmentManager.beginTransaction()
                        .hide(curFragment!!)
                        .show(targetFragment)
                        .commit()
                }
                curFragment = targetFragment as BaseFragment
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_register

    private lateinit var curFragment: BaseFragment
}
