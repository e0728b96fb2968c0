/*
 * Lets the user pick an exported CSV bill file, parse it, and hand its entry rows to a preview
 * screen. initListener sets up two dialogs. One only explains that its import option is
 * unavailable. The other launches a content picker tagged with requestCode. onActivityResult reads
 * the chosen file with Commons CSV and skips rows until it finds the header row. It turns each
 * later valid row into a BillSource in bills and starts WxImportResultActivity with that list as
 * the "data" extra. initData loads the ad configuration when the screen is set up.
 */
package com.melridor.dreamer.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.melridor.dreamer.R
import com.melridor.dreamer.WxImportResultActivity
import com.melridor.dreamer.bean.BillSource
import com.melridor.dreamer.model.ConfigModel
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.showAdHint
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.android.synthetic.main.activity_bill_import.*
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVParser
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class BillImportActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    override fun getLayoutId(): Int = R.layout.activity_bill_import

    override fun initIntentData() {}
    override fun initView() {}

    /**
     * The same value tags the picker launch in initListener and is checked in onActivityResult, so
     * the two must stay in step or picked files are ignored.
     */
    val requestCode: Int = 1008

    /**
     * The rows of the file picked last; cleared when a file is read, so no row is sent twice.
     */
    private val bills = arrayListOf<BillSource>()
    /**
     * Set once the header row is seen, so later rows of the same file are taken as entries.
     */
    private var headerFound = false
    private val configModel: ConfigModel by lazy {
        ViewModelProvider(this).get(ConfigModel::class.java)
    }

    /**
     * Asks the config model for a show flag and, only when the callback reports true, fills llAd
     * with a hint sized from 240 dp converted to pixels.
     */
    private fun getAdConfig() {
        configModel.getAdConfig(4) { isShow ->
            if (isShow) {
                val px2 = KeyboardUtils.dp2px(240f, this@BillImportActivity)
                showAdHint(this@BillImportActivity, px2.toFloat(), "这里有一条广告哦~", llAd)
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Only permanently denied permissions open the settings dialog; other denials and all grants
     * do nothing here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this@BillImportActivity, perms)) {
            AppSettingsDialog.Builder(this@BillImportActivity).build().show()
        }
    }

    override fun setBackButtonListeners() {
        super.setBackButtonListeners()
        tvTitle.text = "账单导入"
    }

    override fun initData() {
        getAdConfig()
    }



    override fun initListener() {
        llImportZFB.setOnClickListener {
            AlertDialog.Builder(this@BillImportActivity)
                    .setTitle("抱歉")
                    .setMessage("由于支付宝已经不支持导出电子对账单，本功能暂无法实现，建议手动记账!")
                    .setPositiveButton("确定", DismissClickListener)
                    .show()
        }

        // The picker opens only after the user confirms this dialog, and the toast shows the
        // download folder path being suggested.
        llImportWX.setOnClickListener {
            AlertDialog.Builder(this@BillImportActivity)
                    .setTitle("注意事项")
                    .setMessage("微信账单导入会存在部分数据不清晰，建议在预览界面修改部分数据！")
                    .setPositiveButton("去导入") { dialog: DialogInterface, which: Int ->
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        val uri = Environment.getExternalStorageDirectory().toString() + "/tencent/MicroMsg/Download"
                        ToastUtils.showToast(this@BillImportActivity, uri)
                        intent.type = "file/*.csv"
                        intent.setDataAndType(Uri.parse(uri), "file/*.csv")
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        // If no app can handle the intent, the launch throws and a snackbar
                        // appears instead; the dialog is dismissed in both cases.
                        try {
                            startActivityForResult(intent, requestCode)
                        } catch (ex: java.lang.Exception) {
                            Snackbar.make(llImportWX, "手机未安装文件管理器哦", Snackbar.LENGTH_SHORT).show()
                        }
                        dialog.dismiss()
                    }.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val uri: Uri? = data?.data
            uri?.also { url ->
                val records = try {
                    val inputStream = contentResolver.openInputStream(url)
                    val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                    val parser = CSVParser(reader, CSVFormat.DEFAULT)
                    parser.records
                } catch (e: Exception) {
                    ToastUtils.showToast(this, "账单文件无法读取")
                    return@also
                }
                bills.clear()
                // Resetting the flag means each file must show its own header, and rows above it
                // are neither imported nor counted as rejected.
                headerFound = false
                var rejected = 0
                records.forEach { record ->
                    val type = record[0]
                    // Rows after the header line are bill entries
                    if (type.contains("交易时间")) {
                        headerFound = true
                        return@forEach
                    }
                    if (headerFound) {
                        // An entry row needs 11 columns and an amount after the currency sign; any
                        // other row is counted as rejected and the rest are imported.
                        if (record.size() < 11 || record[5].drop(1).toDoubleOrNull() == null) {
                            rejected++
                            return@forEach
                        }
                        // Example: an amount cell "¥12.50" passes the check because drop(1) leaves
                        // "12.50", which is stored as money text; column 0 becomes the time.
                        bills.add(BillSource(
                                name = record[3],
                                type = record[4],
                                wxType = record[1],
                                vendor = record[2],
                                money = record[5].substring(1, record[5].length),
                                payMethod = record[6],
                                status = record[7],
                                note = record[10].replace("/", ""),
                                dealNumber = record[8],
                                vendorNumber = record[9],
                                time = record[0]
                        ))
                    }
                }
                // All skipped rows are reported together in one toast after parsing.
                if (rejected > 0) {
                    ToastUtils.showToast(this, "${rejected}行账单无法识别，已跳过")
                }
                // The preview opens only with at least one entry, so a file without a header or
                // with only rejected rows stops here; the list travels as a Serializable extra.
                if (bills.isNotEmpty()) {
                    startActivity(Intent(this, WxImportResultActivity::class.java).apply {
                        putExtra("data", bills)
                    })
                }
            }
        }
        // The superclass still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }


}
