/*
 * Screen for adding a bill. It asks for fine location and builds an expense and an income
 * BillAddFragment, each given the same from, year, month and day arguments. It shows them in a
 * ViewPager tied to a TabLayout with custom tab views. BaseActivity runs initIntentData before
 * initView, so the date fields are already set when the fragment bundles are built. curFragment
 * follows the selected tab, and back handling starts MainActivity when the screen came from a
 * push.
 */
package com.melridor.dreamer.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.BillAddAdapter
import com.melridor.dreamer.fragment.BaseFragment
import com.melridor.dreamer.fragment.BillAddFragment
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.util.ToastUtils

import kotlinx.android.synthetic.main.activity_bill_add.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 描述：BillAddActivity
 */
class BillAddActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {


    /**
     * Fragment of the selected tab; first set in initView and updated in onTabSelected.
     */
    private lateinit var curFragment: BaseFragment
    /**
     * Date parts read from the intent; each is 0 when its extra is absent.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    private val fragments = mutableListOf<BaseFragment>()

    /**
     * Asks only when the permission is missing; request code 1 comes back through the
     * EasyPermissions callbacks.
     */
    private fun requestLocationPermission(activity: Activity, perms: Array<String>) {
        if (!EasyPermissions.hasPermissions(activity, *perms)) {
            EasyPermissions.requestPermissions(activity, "定位权限用来记录账位置", 1, *perms)
        }
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        perms: MutableList<String>
    ) {
        // A plain denial is left alone; the settings dialog is offered only once the prompt is
        // blocked for good.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val dialog = AppSettingsDialog.Builder(this).build()
            dialog.show()
        }
    }


    override fun onPermissionsGranted(
        requestCode: Int,
        perms: MutableList<String>
    ) {
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        ToastUtils.logDebug("onBackPressed:$from")
        // When opened from a push, MainActivity is started before the normal back handling closes
        // this screen.
        if (isFromPush) {
            startActivity(Intent(this, MainActivity::class.java))
            ToastUtils.logDebug("oncancel")
        }
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    private lateinit var adapter: BillAddAdapter

    override fun initView() {
        requestLocationPermission(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
        curFragment = BillAddFragment().apply {
            arguments = Bundle().apply {
                this.putSerializable("bill_type", BillType.EXPENSE)
                putString("from", from)
                putInt("year", year)
                putInt("month", month)
                putInt("day", day)
            }
        }
        fragments.add(curFragment!!)
        fragments.add(BillAddFragment().apply {
            arguments = Bundle().apply {
                this.putSerializable("bill_type", BillType.INCOME)
                putString("from", from)
                putInt("year", year)
                putInt("month", month)
                putInt("day", day)
            }
        })
        // Tabs come from the adapter's fragments; the loop below pairs each existing tab with its
        // label by index.
        val titles = listOf("支出", "收入", "转账")

        adapter = BillAddAdapter(fragments, titles, supportFragmentManager)
        vpBill.adapter = adapter
        tabLayout.setupWithViewPager(vpBill)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // A selected tab shows 22sp bold and an unselected one 18sp normal, applied to the
            // custom tvTab view built below.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tvTab)?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tvTab)?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                // The tab position matches the order of the fragments list, so it indexes the
                // fragment directly.
                curFragment = fragments[tab!!.position]
            }
        })
        // Runs after setupWithViewPager so the tabs already exist when their custom views are set.
        for ((index, f) in fragments.withIndex()) {
            val tab = tabLayout.getTabAt(index)
            if (index < titles.size && tab != null) {
                val tabView =
                    LayoutInflater.from(this).inflate(R.layout.layout_item_tab, null, false)
                tabView.findViewById<TextView>(R.id.tvTab).text = titles[index]
                tab.customView = tabView
                tabView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                if (index == 0) {
                    tab.customView?.isSelected = true
                }
            }
        }
        // Tab 0 was already selected when the listener was added, so it is styled and made
        // curFragment here.
        tabLayout.getTabAt(0)?.also {
            it.customView?.findViewById<TextView>(R.id.tvTab)?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            curFragment = fragments[it.position]
        }
    }

    override fun initListener() {
        // Goes through onBackPressed so the push case applies to cancel as well.
        tvCancel.setOnClickListener {
            ToastUtils.logDebug("oncancel")
            onBackPressed()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_bill_add

    override fun initIntentData() {
        year = intent.getIntExtra("year", 0)
        month = intent.getIntExtra("month", 0)
        day = intent.getIntExtra("day", 0)
    }


}
