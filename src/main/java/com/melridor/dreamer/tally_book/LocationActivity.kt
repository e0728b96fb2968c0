/*
 * Lets the user pick a place near a map position or by keyword, then posts the chosen PoiItem on
 * the default EventBus and closes the screen. The location permission is checked first, and
 * setupMap runs either at once or from onPermissionsGranted; only then are the listeners attached.
 * Camera stops and location updates set latLonPoint, which drives nearby searches, while typed
 * text drives keyword searches scoped by cityCode. Both searches report to onPoiSearched, which
 * refills the shared pois list that the adapter shows. nearbyMode decides which kind of search the
 * search button pages through.
 */
package com.melridor.dreamer.tally_book

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.AddressAdapter
import com.melridor.dreamer.adapter.OnItemSelectListener
import com.melridor.dreamer.util.ToastUtils
import kotlinx.android.synthetic.main.activity_location.*
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class LocationActivity : BaseActivity(), PoiSearch.OnPoiSearchListener, EasyPermissions.PermissionCallbacks {

    /**
     * Assigned only in setupMap; because it is lateinit, any read before then throws.
     */
    lateinit var map: AMap
    lateinit var adapter: AddressAdapter
    /**
     * Starts from the city_code extra and is overwritten with the adCode of the first result of
     * every successful search, so later keyword searches follow the area of the last results.
     */
    private lateinit var cityCode: String
    /**
     * Page numbers passed as pageNum, both starting at 0; the search button advances the one for
     * the current mode.
     */
    private var nearbyPage = 0
    private var searchPage = 0
    private lateinit var latLonPoint: LatLonPoint
    /**
     * onPoiSearched clears and refills this list in place and then notifies the adapter; item
     * clicks read from it by position.
     */
    val pois = mutableListOf<PoiItem>()
    /**
     * True while the search box is empty.
     */
    private var nearbyMode = true

    override fun getLayoutId(): Int {
        return R.layout.activity_location
    }

    /**
     * Request code 1 must match the check in onPermissionsGranted, or a granted prompt would never
     * lead to setupMap.
     */
    private fun requestLocationPermission(activity: Activity, perms: Array<String>) {
        if (!EasyPermissions.hasPermissions(activity, *perms)) {
            ToastUtils.showToast(this, "需要定位权限，请开启")
            EasyPermissions.requestPermissions(
                activity, // 上下文
                "定位权限用来记录添加账单时的位置", // 提示文案
                1, // 请求码
                *perms)
        } else {
            setupMap()//在这里调用地图的初始化
        }
    }

    override fun initIntentData() {
    }

    override fun initView() {
        // Falls back to an empty code when the extra is missing.
        cityCode = intent.getStringExtra("city_code") ?: ""
        adapter = AddressAdapter(this, pois)
        rvAddress.adapter = adapter
        rvAddress.layoutManager = LinearLayoutManager(this)
    }

    override fun initListener() {

    }

    // The map is set up once the list exists: setupListeners hands the adapter its click listener.
    override fun initData() {
        requestLocationPermission(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    private fun setupListeners() {
        // latLonPoint is lateinit and first assigned by these listeners; a nearby search waits
        // until the first location or camera callback has set it.
        map.setOnMyLocationChangeListener {
            latLonPoint = LatLonPoint(it.latitude, it.longitude)//这个是移动时候的定位变化，假如你利用移动来作判断就需要此方法
        }

        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(p0: CameraPosition?) {
                val latLng = p0?.target
                if (null != latLng) {
                    latLonPoint = LatLonPoint(latLng.latitude, latLng.longitude)
                    // Each camera stop reruns the nearby search from its first page.
                    nearbyPage = 0
                    searchNearby(point = latLonPoint)
                    //注意 latLng 是数据来源，而不是 CamarePosition
                    map.clear()
                    // Clearing the map just before this keeps a single marker, placed at the
                    // camera target.
                    map.addMarker(MarkerOptions().position(latLng))
                }
            }

            override fun onCameraChange(p0: CameraPosition?) {

            }
        })

        etSearch.addTextChangedListener(object : TextWatcher {//TextWatcher是一个监听输入框内容的类
            override fun afterTextChanged(s: Editable?) {//文字改变之后触发 Editable，文字输入类改变之后会触发这个方法
                // Clearing the box returns to nearby mode and reruns the nearby search at the
                // current nearbyPage, skipping it if no location has arrived yet.
                if (s?.length == 0) {
                    nearbyMode = true
                    if (::latLonPoint.isInitialized) {
                        searchNearby(point = latLonPoint)
                    }
                } else {
                    nearbyMode = false
                    // This resets nearbyPage and searchPage, so a new keyword is queried from its
                    // first page.
                    nearbyPage = 0
                    searchPage = 0
                    searchKeyword(s.toString(), cityCode)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Each tap requests the next page for the current mode, either around latLonPoint or for
        // the current text and cityCode; the results replace the list instead of being appended.
        tvSearch.setOnClickListener() {
            if (nearbyMode) {
                if (!::latLonPoint.isInitialized) return@setOnClickListener
                nearbyPage += 1
                searchNearby(point = latLonPoint)
            } else {
                searchPage += 1
                searchKeyword(etSearch.text.toString(), cityCode)
            }
        }

        adapter.onItemClickListener = object : OnItemSelectListener {
            // position indexes pois, which matches what the adapter shows after the last
            // notifyDataSetChanged.
            override fun onItemSelected(position: Int) {
                ToastUtils.showToast(this@LocationActivity, "已选址：${pois[position].title}")
                EventBus.getDefault().post(pois[position])
                finish()
            }
        }
    }
    /**
     * Builds a query of 15 items for page searchPage within cityCode, with an empty category, and
     * starts it asynchronously; the result arrives in onPoiSearched.
     */
    private fun searchKeyword(keyword: String, cityCode: String) {
        val query = PoiSearch.Query(keyword, "", cityCode).apply {
            pageSize = 15
            pageNum = searchPage
        }
        val poiSearch = PoiSearch(this, query).apply {
            setOnPoiSearchListener(this@LocationActivity)
            searchPOIAsyn() //异步POI查询
        }
    }

    /**
     * Uses the same query shape as searchKeyword, but paged by nearbyPage and limited to a
     * circular bound of radius 1000 around point. keyword, shape and cityCode default to empty, so
     * every caller here searches by location alone.
     */
    private fun searchNearby(keyword: String = "", shape: String = "", cityCode: String = "",
                             point: LatLonPoint) {
        val query = PoiSearch.Query(keyword, shape, cityCode).apply {
            pageSize = 15
            pageNum = nearbyPage
        }
        val poiSearch = PoiSearch(this, query).apply {
            setOnPoiSearchListener(this@LocationActivity)
            bound = PoiSearch.SearchBound(point, 1000)
            searchPOIAsyn()
        }
    }

    /**
     * Configures the location dot and zoom, then calls setupListeners, which must come after map
     * is assigned because its listeners use map.
     */
    private fun setupMap() {
        val style = MyLocationStyle().apply {
            myLocationType(1)//设置蓝点的具体定位类型
            interval(2000)//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            strokeWidth(0f)
            radiusFillColor(resources.getColor(R.color.colorAccent))
            strokeColor(resources.getColor(R.color.colorAccent))

        }
        map = mapView.map
        map.apply {
            myLocationStyle = style//对应上面的连续定位
            isMyLocationEnabled = true
            uiSettings.isZoomControlsEnabled = false
            uiSettings.logoPosition = 2
            moveCamera(CameraUpdateFactory.zoomTo(17f))//缩放比例
        }
        setupListeners()
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

    }

    /**
     * Results are applied only when rCode is 1000 and the page is not empty. Otherwise the title,
     * cityCode and list stay as they were, so paging past the last page leaves the previous page
     * shown while the page counter keeps growing.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if (rCode == 1000) {
            // This local shadows the field; this.pois below is the adapter's list.
            val pois = result?.pois
            if (null != pois && pois.isNotEmpty()) {
                tvTitle.text = pois[0].title //tvTitle根据id寻找我们约束的是我们在gradle中写的插件  Kotlin synthetic properties
                cityCode = pois[0].adCode   //AcCode标准的中国行政区划代码地区的代码
                this.pois.clear()
                this.pois.addAll(pois)
                adapter.notifyDataSetChanged()//刷新列表
            }
        }
    }

    /**
     * Only a permanently denied permission sends the user to system settings. An ordinary denial
     * leaves the map unset, so none of the listeners are attached.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {//用于检查是否已经向用户显示了拒绝权限时不再询问的界面，
            // 如果是，则使用权限对话框强制用户前往系统设置授予权限。
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == 1) {
            setupMap()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)//激活
    }

    /**
     * MapView needs each activity lifecycle event forwarded to it. onCreate passes in the saved
     * state, which onSaveInstanceState below stores.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }
}
