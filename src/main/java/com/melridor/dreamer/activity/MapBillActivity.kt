/*
 * Shows the bills that carry a map location for one chosen year, both as points on an AMap overlay
 * and as a list under the map. loadData asks MapBillModel for the year's bills, keeps only those
 * with a non-zero latitude, and feeds the same filtered set to the adapter and to updateOverlay.
 * Tapping a point drops an invisible marker to show that place's info window and narrows the list
 * to bills whose address name matches the point's title. Picking a year in the time picker resets
 * `year` and reloads, which restores the full list. initView must run before initListener, because
 * the listeners use `map` and `mapBillAdapter`, which initView assigns.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MultiPointItem
import com.amap.api.maps.model.MultiPointOverlay
import com.amap.api.maps.model.MultiPointOverlayOptions
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.MapBillAdapter
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.model.MapBillModel
import com.melridor.dreamer.tally_book.main.BillDetailActivity
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.ToastUtils
import kotlinx.android.synthetic.main.activity_map_bill.*
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class MapBillActivity : BaseActivity() {

    /**
     * Holds the overlay currently on the map, so the next updateOverlay can remove it before
     * adding a fresh one.
     */
    private var multiPointOverlay: MultiPointOverlay? = null

    /**
     * Taken from mapView in initView, and used there and in the listeners set in initListener.
     */
    lateinit var map: AMap

    private var myLatLng: LatLng? = null

    private val model: MapBillModel by lazy {
        ViewModelProvider(this).get(MapBillModel::class.java)
    }
    /**
     * Tracks the year last picked and seeds the picker's initial selection; startDate and endDate
     * bound the picker's range.
     */
    private val currentDate: Calendar = Calendar.getInstance()
    private val startDate: Calendar = Calendar.getInstance()
    private val endDate: Calendar = Calendar.getInstance()

    /**
     * Replaced in initView by the current year, so this initial value only holds before initView
     * runs.
     */
    var year = 2021

    private lateinit var mapBillAdapter: MapBillAdapter
    /**
     * Holds only the located bills from the last loadData, newest last after the reverse; point
     * clicks filter from this list rather than from the adapter's current data.
     */
    private val billList: MutableList<BillWrapper> = ArrayList()

    /**
     * Only one selection marker exists at a time: a point click destroys the previous one before
     * adding its own.
     */
    var selectedMarker : Marker? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_map_bill
    }

    override fun initView() {
        setBackButtonListeners()
        year = currentDate.get(Calendar.YEAR)
        // With endDate left at the current time, the picker's range runs from 2018 up to now.
        startDate.set(Calendar.YEAR, 2018)
        map = mapView.map
        // 设置地图缩放级别
        map.moveCamera(CameraUpdateFactory.zoomTo(11.0f))
        // Turns on location display so the first fix can centre the camera; the location listener
        // turns it off again after that fix.
        map.isMyLocationEnabled = true
        mapBillAdapter = MapBillAdapter(this, R.layout.item_map_bill, billList)
        rvMapBill.layoutManager = LinearLayoutManager(this)
        rvMapBill.adapter = mapBillAdapter
    }

    override fun initIntentData() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view is given each lifecycle event of the activity here and in the overrides
        // below, so its state follows the activity's.
        mapView.onCreate(savedInstanceState)
    }

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }


    lateinit var pvTime: TimePickerView


    private fun updateOverlay(pointList: List<MultiPointItem>) {
        // 2.添加图层
        if (multiPointOverlay != null) {
            // Without this removal, each reload would stack a new overlay over the old points.
            multiPointOverlay!!.remove()
        }
        val multiPointOverlayOptions = MultiPointOverlayOptions()

        // 3.设置aMap及MultiPointItemList
        multiPointOverlayOptions.anchor(0.5f, 0.5f)
        multiPointOverlay = mapView.map.addMultiPointOverlay(multiPointOverlayOptions)
        multiPointOverlay!!.setItems(pointList)
    }

    fun loadData() {
        showProgressDialog("正在生成数据，请稍等")
        // On success `data` is the bill list; on failure it is an error message string, which is
        // why the two branches cast it differently.
        model.getMapBills(year) { success, data ->
            if (success) {
                billList.clear()
                val pointList = ArrayList<MultiPointItem>()

                (data as List<BillWrapper>).forEach {
                    val addressBean = it?.address
                    val latitude = addressBean?.lat
                    // Bills without an address, or with latitude null or 0.0, are left off both
                    // the map and the list, so the two always show the same set.
                    if (addressBean != null && latitude != null && latitude != 0.0) {
                        val pointItem = MultiPointItem(LatLng(latitude, addressBean.lng))
                        pointItem.title = addressBean.name
                        pointItem.snippet = addressBean.other
                        pointList.add(pointItem)
                        billList.add(it)
                    }
                }
                // Reverses the order the model returned, so whichever bill came last is shown
                // first.
                billList.reverse()
                mapBillAdapter.setNewData(billList)
                updateOverlay(pointList)

                // The empty hint depends on located bills only, so a year whose bills all lack
                // coordinates still shows it.
                if (pointList.size == 0) {
                    tvEmpty.visibility = View.VISIBLE
                } else {
                    tvEmpty.visibility = View.GONE
                }
            } else {
                ToastUtils.showToast(this, data as String)
            }
            // Runs on both branches, so the progress dialog from the start of loadData is always
            // closed.
            dismissProgressDialog()
        }
    }


    fun showTimePicker() {
        //时间选择器
        val timePickerView: TimePickerBuilder = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date2: Date?, v: View?) { //选中事件回调
                // Only the year of the chosen date is used, because the picker shows just the year
                // column.
                currentDate.time = date2
                year = currentDate.get(Calendar.YEAR)
                tvYear.text = year.toString() + "年"
                // pvTime is assigned at the end of showTimePicker, before any selection can fire,
                // so it is initialised here.
                pvTime.dismiss()
                loadData()
            }
        })

        val builder: TimePickerBuilder = timePickerView.setRangDate(startDate, endDate)
        val selectedDate: TimePickerBuilder = builder.setDate(currentDate)
        // The six flags select year, month, day, hour, minute and second; only the year is true.
        val types = booleanArrayOf(true, false, false, false, false, false)
        val pickerView: TimePickerBuilder = selectedDate.setType(types)
        val pickerView2: TimePickerBuilder = pickerView.setSubmitColor(resources.getColor(R.color.colorPrimary))
        val pickerView3: TimePickerBuilder = pickerView2.setCancelColor(resources.getColor(R.color.colorPrimary))
        val pickerView4: TimePickerBuilder = pickerView3.isCenterLabel(true)
        pvTime = pickerView4.build()
        pvTime.show()
    }


    override fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }

        tvYear.setOnClickListener {
            showTimePicker()
        }

        ivBills.setOnClickListener {
            if (rvMapBill.visibility == View.GONE) {
                rvMapBill.visibility = View.VISIBLE
            } else {
                rvMapBill.visibility = View.GONE
            }
        }

        mapBillAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, BillDetailActivity::class.java)
            intent.putExtra("data", adapter.data[position] as BillWrapper)
            startActivity(intent)
        }
        // After the first fix the camera moves to the user and location display is switched off,
        // so later fixes do not pull the view back.
        map.setOnMyLocationChangeListener(object : AMap.OnMyLocationChangeListener {
            override fun onMyLocationChange(location: Location) {
                location.let {
                    val latitude = it.latitude
                    val longitude = it.longitude
                    myLatLng = LatLng(latitude, longitude)
                    map.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(latitude, longitude)))
                    map.isMyLocationEnabled = false
                }
            }
        })
        map.setOnMultiPointClickListener(object : AMap.OnMultiPointClickListener {
            override fun onPointClick(item: MultiPointItem): Boolean {
                val dataList = ArrayList<BillWrapper>()
                selectedMarker?.destroy()
                item.let {
                    // 显示选中Marker
                    val markerOptions = MarkerOptions()
                    // Alpha 0 hides the marker icon itself; the marker exists only to show the
                    // tapped point's title and snippet in its info window, offset by 10dp.
                    selectedMarker = map.addMarker(markerOptions.position(it.latLng)
                        .setInfoWindowOffset(0, KeyboardUtils.dp2px(10f, this@MapBillActivity))
                        .alpha(0f)
                        .title(item.title)
                        .snippet(item.snippet))
                    selectedMarker?.showInfoWindow()

                    billList.forEach {
                        // Matches bills to the tapped point by address name, so several bills at
                        // one place all appear; bills sharing a name at other coordinates also
                        // match.
                        if (it.address?.name == item.title.toString()) {
                            dataList.add(it)
                        }

                    }
                }
                mapBillAdapter.setNewData(dataList)
                // Returning false leaves the click open to the map's default handling.
                return false
            }
        })
    }

    override fun initData() {
        loadData()
    }

}
