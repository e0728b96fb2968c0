/*
 * Edits either the user's nickname or email on one shared input screen, chosen by an integer
 * "type" intent extra. initView labels the screen and pre-fills the field from
 * BaseApplication.user, keeping it as currentUser. initListener keeps a remaining-character
 * counter and, on the action tap, rejects empty text and sends the value through RetrofitClient.
 * Every response message is shown as a toast; on code 200 the matching save method updates
 * currentUser, posts an EventBus event and closes the screen.
 */
package com.melridor.dreamer.activity

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.bean.UpdateEmailEvent
import com.melridor.dreamer.bean.UpdateUserInfoEvent
import com.melridor.dreamer.bean.User
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_nickname.*
import org.greenrobot.eventbus.EventBus

class NicknameActivity : BaseActivity() {

    /**
     * Taken from BaseApplication.user in initView and changed in place on a successful save; when
     * it is null, no local field is updated but the event is still posted.
     */
    var currentUser: User? = null
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_nickname
    }

    /**
     * Only drives the counter display, for example 5 typed characters show 17; nothing here limits
     * the input length.
     */
    private val maxLength: Int = 22

    override fun initData() {

    }

    override fun initIntentData() {}

    override fun releaseResources() {

    }

    /**
     * Sends only the new address to updateEmail, unlike saveNickname, which also passes
     * BaseApplication.userId. On any code other than 200 the screen stays open with the server
     * message shown.
     */
    private fun saveEmail(content: String) {

        var call = RetrofitClient.apiService.updateEmail(content)

        RetrofitClient.request(call, object : Consumer<Result<Any>> {
            override fun accept(result: Result<Any>) {
                var toast = Toast.makeText(this@NicknameActivity, result.message, Toast.LENGTH_SHORT)
                toast.show()
                if (result.code == 200) {
                    currentUser?.email = content
                    EventBus.getDefault().post(UpdateEmailEvent(content))
                    finish()
                }
            }
        })

    }

    /**
     * On code 200, posts UpdateUserInfoEvent(2) rather than an event carrying the new nickname, so
     * listeners get only that fixed value.
     */
    private fun saveNickname(content: String){

        var callUpdate = RetrofitClient.apiService.updateNickname(BaseApplication.userId, content)

        RetrofitClient.request(callUpdate, object: Consumer<Result<Any>>{
            override fun accept(result: Result<Any>) {
                var toast = Toast.makeText(this@NicknameActivity, result.message, Toast.LENGTH_SHORT)
                toast.show()

                if (result.code == 200){
                    currentUser?.nickname = content
                    EventBus.getDefault().post(UpdateUserInfoEvent(2))
                    finish()
                }
            }
        })
    }

    override fun initListener() {
        etNickname.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // p0 holds the whole current text, so the count is recomputed from scratch on each
                // change rather than adjusted by the edit size.
                tvCounter.text = (maxLength - p0.toString().length).toString()
            }

        })

        tvAdd.setOnClickListener (object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val content: String = etNickname.text.toString()

                // Only a zero-length value is rejected; text of spaces alone is still sent.
                if (content.length == 0){
                    val toast = Toast.makeText(this@NicknameActivity, "填写内容不能为空", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }

                // A type other than 0 or 1 saves nothing on click, yet initView treats every
                // non-zero type as the email case when filling the field.
                if (getType() == 0) {
                    saveNickname(content)
                } else if (getType() == 1){
                    saveEmail(content)
                }
            }
        })
    }

    // 0 edits the nickname, 1 edits the email
    private val typeValue: Int by lazy {intent.getIntExtra("type", 0)}

    /**
     * A launch without the extra gets 0 and edits the nickname.
     */
    private fun getType(): Int{
        return typeValue
    }

    override fun initView() {
        if (getType() == 0){
            tvTitle.text = "修改昵称"
        } else if (getType() == 1){
            tvTitle.text = "修改邮箱"
            tvMonthHint.text = "填写邮箱，可以让开发者和你取得联系~"
            etNickname.hint = "填写邮箱"
        }

        tvAdd.visibility = View.VISIBLE
        tvAdd.text = resources.getText(R.string.finish)
        // The action label is drawn with a font loaded from the app's assets, not the default
        // typeface.
        tvAdd.typeface = Typeface.createFromAsset(assets, "icon_action.ttf")

        currentUser = BaseApplication.user

        if(getType() == 0){
            if (currentUser?.nickname != null){
                etNickname.text = Editable.Factory.getInstance().newEditable(currentUser?.nickname)
                // Starts the counter from the pre-filled value, for example an 8-character
                // nickname shows 14.
                tvCounter.text = (maxLength - (currentUser?.nickname?.length ?: 0)).toString()
            }
        } else {
            if (currentUser?.email != null){
                etNickname.text = Editable.Factory.getInstance().newEditable(currentUser?.email)
                tvCounter.text = (maxLength - (currentUser?.email?.length ?: 0)).toString()
            }
        }
        etNickname.requestFocus()
    }
}
