/*
 * Collects the first registration step: phone number, password, password confirmation and
 * agreement to the user protocol. Eye icons switch each password field between masked and plain
 * text. The confirm button's background turns purple once the confirmation has six or more
 * characters. On confirm, the inputs are checked in a fixed order, and valid values go into a
 * RegisterViewModel scoped to the host activity, so other screens of that activity can read them.
 * The fragment then passes CheckCodeFragment's canonical name to the view model's setFragmentTag.
 * Every view is looked up through requireView(), so these listeners only work while the fragment's
 * view exists.
 */
package com.melridor.dreamer.auth

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.WebViewActivity
import com.melridor.dreamer.fragment.BaseFragment
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.formatPhoneInput
import com.melridor.dreamer.utils.isMobileNumber

class InputPhoneFragment : BaseFragment() {
    /**
     * Each flag starts false (masked) and flips on every tap of its eye icon.
     */
    private var passwordVisible = false
    private var confirmVisible = false

    /**
     * The view model is scoped to requireActivity(), so the host activity and its other fragments
     * get the same instance. The lazy delegate first resolves it when the confirm button stores
     * values.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(RegisterViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_input_phone

    override fun initData() {}

    override fun initViews() {}

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.ivPassword1Visible).setOnClickListener {
            passwordVisible = !passwordVisible
            if (passwordVisible) {
                // HideReturnsTransformationMethod shows the characters as plain text.
                requireView().findViewById<EditText>(R.id.etPassword).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.ivPassword1Visible).setImageResource(R.drawable.visible)
                // The cursor is moved to the end after each change of transformation method, in
                // both branches.
                requireView().findViewById<EditText>(R.id.etPassword).setSelection(requireView().findViewById<EditText>(R.id.etPassword).text.length)
            } else {
                requireView().findViewById<ImageView>(R.id.ivPassword1Visible).setImageResource(R.drawable.invisible)
                requireView().findViewById<EditText>(R.id.etPassword).transformationMethod = PasswordTransformationMethod.getInstance()
                requireView().findViewById<EditText>(R.id.etPassword).setSelection(requireView().findViewById<EditText>(R.id.etPassword).text.length)
            }
        }

        // Works like the first toggle, but for the confirmation field with its own flag.
        requireView().findViewById<ImageView>(R.id.ivPassword2Visible).setOnClickListener {
            confirmVisible = !confirmVisible
            if (confirmVisible) {
                requireView().findViewById<EditText>(R.id.etPasswordConfirm).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.ivPassword2Visible).setImageResource(R.drawable.visible)
                requireView().findViewById<EditText>(R.id.etPasswordConfirm).setSelection(requireView().findViewById<EditText>(R.id.etPasswordConfirm).text.length)
            } else {
                requireView().findViewById<ImageView>(R.id.ivPassword2Visible).setImageResource(R.drawable.invisible)
                requireView().findViewById<EditText>(R.id.etPasswordConfirm).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                requireView().findViewById<EditText>(R.id.etPasswordConfirm).setSelection(requireView().findViewById<EditText>(R.id.etPasswordConfirm).text.length)
            }
        }

        requireView().findViewById<TextView>(R.id.tvProtocol).setOnClickListener {
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            // WebViewActivity receives WebViewActivity.protocolType under the key "type".
            intent.putExtra("type", WebViewActivity.protocolType)
            startActivity(intent)
        }

        formatPhoneInput(requireView().findViewById<EditText>(R.id.etPhone))
        requireView().findViewById<EditText>(R.id.etPasswordConfirm).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The length is treated as 0 when the editable is null. The colour is only a hint:
                // with 5 characters the button is grey but still clickable, and the click handler
                // does the real checks.
                if ((editable?.length ?: 0) >= 6) {
                    requireView().findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.purple_btn_background)
                } else {
                    requireView().findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.purple_btn_background_gray)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener { requireActivity().finish() }
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The checks run in this order: agreement, phone format, password length, then a
            // match. The first one that fails shows a toast and stops the click.
            if (!requireView().findViewById<CheckBox>(R.id.cbProtocol).isChecked) {
                ToastUtils.showToast(requireActivity(), "请先同意用户使用协议")
                return@setOnClickListener
            }
            // Spaces are stripped before isMobileNumber checks the number.
            val phone = requireView().findViewById<EditText>(R.id.etPhone).text.toString().replace(" ", "")
            if (!isMobileNumber(phone)) {
                ToastUtils.showToast(requireActivity(), "手机号码格式有误")
                return@setOnClickListener
            }
            val password = requireView().findViewById<EditText>(R.id.etPassword).text.toString()
            // Lengths 6 to 16 inclusive pass. For example, a 5-character password shows the toast.
            if (password.isEmpty() || password.length < 6 || password.length > 16) {
                ToastUtils.showToast(requireActivity(), "密码需大于6位，小于16位")
                return@setOnClickListener
            }
            val confirmPassword = requireView().findViewById<EditText>(R.id.etPasswordConfirm).text.toString()
            // This is an exact, case-sensitive string comparison with the first password.
            if (confirmPassword != password) {
                ToastUtils.showToast(requireActivity(), "两次密码不一致")
                return@setOnClickListener
            }
            viewModel.phone = phone
            // The password is stored as typed, with no encryption in this step.
            viewModel.password = password
            // canonicalName is non-null for a named class, so the !! cannot fail here. Only after
            // every check passes does the view model receive this tag.
            viewModel.setFragmentTag(CheckCodeFragment::class.java.canonicalName!!)
        }

    }

    override fun loadData() {}

    override fun onDestroyView() {

        // No extra teardown is done. The listeners are tied to the view being destroyed.
        super.onDestroyView()
    }


}
