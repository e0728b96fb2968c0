/*
 * Handles the verification-code step of registration, working through a RegisterViewModel that is
 * scoped to the host activity and so shared with the other registration screens. loadData
 * registers the result observer and then asks the model to send a code. Every later answer,
 * whether for sending the code or for registering, arrives through that one observer. A code of
 * 200 with type 1 ends registration and closes the activity. Any other 200 shows the code-sent
 * hint, and a non-200 result shows the server message.
 */
package com.melridor.dreamer.auth

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.WebViewActivity
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.fragment.BaseFragment
import com.melridor.dreamer.util.ToastUtils

class CheckCodeFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_register_code
    }

    /**
     * Taken from the activity scope, so this is the same instance InputPhoneFragment and the
     * activity use, and it keeps the phone number entered earlier.
     */
    private val model: RegisterViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(RegisterViewModel::class.java)
    }

    override fun loadData() {
        observeRegisterResult()
        model.sendCode()
    }

    /**
     * The observer is bound to the fragment lifecycle and is a single instance, so it is removed
     * when the fragment is destroyed and calling loadData again does not add another one.
     */
    private fun observeRegisterResult() {
        model.resultData.observe(this, resultObserver)
    }

    /**
     * Holds one observer instance for the fragment's lifetime, so observing it again does not add
     * a duplicate.
     */
    private val resultObserver = object : Observer<Result<Any>> {
            override fun onChanged(t: Result<Any>?) {
                if (t?.code == 200) {
                    if (t.type == 1) {
                        showRegisterSuccess()
                    } else showCodeSentHint(
                        t.data.toString()
                    )
                } else {
                    // The failure message replaces the hint text and is also shown as a toast.
                    requireView().findViewById<TextView>(R.id.tvMonthHint).text = t!!.message
                    ToastUtils.showToast(requireActivity(), t.message.toString())
                }
            }
    }

    /**
     * The parameter s is not read; the hint is built from the phone number held by the model.
     */
    private fun showCodeSentHint(s: String) {
        val phone = model.phone
        val name = "发送到你的手机 $phone"
        val str = "验证码$name"
        val styleStr = SpannableStringBuilder(str)

        // Colours the first three characters, the word before name, with the title colour.
        // Example: for an 11-digit phone, name is 8 + 11 = 19 characters, so str is 22 characters
        // long.
        styleStr.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.title_color)),
            0,
            3,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Colours from index 3 to name.length + 3, which is the end of str. In the 11-digit
        // example that is indices 3 to 22.
        styleStr.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.yellow_desc)),
            3,
            name.length + 3,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.tvMonthHint).text = styleStr
        // The toast is shown only while the fragment is still attached to an activity.
        var activitytemp = activity
        if (activitytemp != null)
            ToastUtils.showToast(activitytemp, "验证码已发送")
    }

    private fun showRegisterSuccess() {
        Toast.makeText(requireActivity(), getString(R.string.register_success), Toast.LENGTH_SHORT)
            .show()
        requireActivity().finish()
    }

    override fun initViews() {

    }

    override fun initData() {
    }

    override fun initListeners() {
        // Going back only changes the model's fragment tag, and the host switches to
        // InputPhoneFragment.
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            model.setFragmentTag(
                InputPhoneFragment::class.java.canonicalName!!)
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // A code must be exactly 6 characters before it is sent. Any other length shows an
            // error toast instead.
            if (requireView().findViewById<EditText>(R.id.etCode).text.length == 6)
                model.register(
                    requireView().findViewById<EditText>(R.id.etCode).text.toString()
                )
            else ToastUtils.showToast(requireActivity(), "验证码有误")
        }
        requireView().findViewById<TextView>(R.id.tvProtocol).setOnClickListener {
            startActivity(
                Intent(requireActivity(), WebViewActivity::class.java)
                    .putExtra("type", WebViewActivity.protocolType)
            )
        }
    }
}
