/*
 * Runs an on-screen KeyboardView as a small calculator for money amounts. Each key press edits
 * tokens, a list that alternates number strings with "+" and "-" operators. "=" collapses the list
 * into one result. The done key evaluates the list and hands the listener a string formatted by
 * formatTwoDecimals. After most key presses the tokens are joined and sent to onExpressionChanged,
 * with a flag for a single number over the isMoneyOverLimit limit. The keyboard is wired in the
 * constructor, so listener should be set before typing starts.
 */
package com.melridor.dreamer.custom

import android.app.Activity
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.View
import com.melridor.dreamer.R
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.formatTwoDecimals
import com.melridor.dreamer.utils.isMoneyOverLimit

class KeyboardViewHelper(private val activity: Activity, private val keyboardView: KeyboardView) {
    // 存储计算表达式数字
    val tokens: MutableList<String> = mutableListOf()//"123+78+888.88+999"
    var listener: KeyboardListener? = null
    var valid = false
    init {
        setupKeyboard()
    }

    /**
     * Folds the tokens from left to right. The first two numbers are combined using tokens[1];
     * each later number is then added or subtracted according to the token before it, and operator
     * tokens are skipped. Example: [12, +, 3.5, -, 1] gives 15.5, then 14.5. With exactly two
     * tokens (a number and a trailing operator) the operator is dropped. With one token or none,
     * nothing changes.
     */
    private fun evaluateExpression() {
        if (tokens.size > 2) {
            var result = 0.0
            for (i in tokens.indices) {
                val c = tokens[i]
                if (i > 1) {
                    if (i == 2) {
                        if (tokens[1] == "+"){
                            result = tokens[0].toDouble() + tokens[2].toDouble()
                        }
                        if (tokens[1] == "-"){
                            result = tokens[0].toDouble() - tokens[2].toDouble()
                        }
                    } else {
                        if (tokens[i] == "+" || tokens[i] == "-") {

                        } else {
                            if (tokens[i-1] == "+"){
                                result += tokens[i].toDouble()
                            } else {
                                result -= tokens[i].toDouble()
                            }
                        }
                    }
                }
            }
            tokens.clear()
            var str = result.formatTwoDecimals()
            // Trimming lets the result keep being edited as a plain number, for example 15.00
            // becomes 15.
            if (str.endsWith(".00")) {
                val i = str.length - 3
                str = str.substring(0, i)
            } else if (str.matches(Regex("^*.*0"))){
                val i = str.length - 1
                str = str.substring(0, i)
            }
            tokens.add(str)
        } else if (tokens.size == 2) {
            tokens.removeAt(1)
        }
    }

    private fun setupKeyboard() {
        val keyboard = Keyboard(activity, R.xml.keyboard_view)
        keyboardView.keyboard = keyboard
        keyboardView.isEnabled = true
        keyboardView.isPreviewEnabled = false
        keyboardView.visibility = View.VISIBLE
        // 设置按键事件监听器
        keyboardView?.setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
            override fun onPress(primaryCode: Int) {
            }

            override fun onRelease(primaryCode: Int) {
            }

            // Control keys edit or evaluate tokens directly. Digit keys only set value, which is
            // appended after the when block. The joined expression is then reported, including
            // after the done key when tokens is not empty.
            override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                ToastUtils.logDebug("code:$primaryCode")
                // "-1" marks a key that is not a digit, so the append step below is skipped.
                var value = "-1"
                when (primaryCode) {//49~57数字
                    Keyboard.KEYCODE_DELETE -> {//-5
                        if (tokens.isNotEmpty()) {
                            // An empty last token is removed and the method returns early, so no
                            // expression update is sent for that press.
                            if (tokens[tokens.size - 1].isEmpty()) {
                                tokens.removeAt(tokens.size - 1)
                                return
                            } else {
                                val str = tokens[tokens.size - 1]
                                // The whole token is removed when one character, or a sign plus
                                // one digit, is left. This avoids an empty or bare "-" entry. For
                                // example, "-5" is dropped and "12" becomes "1".
                                if (str.length == 1 || (str.length == 2 && str.startsWith("-"))) {
                                    tokens.removeAt(tokens.size - 1)
                                } else {
                                    tokens[tokens.size - 1] = str.substring(0, str.length - 1)
                                }
                            }
                        }
                    }
                    Keyboard.KEYCODE_DONE -> {//-4 确认
                        when {
                            // With nothing typed, the listener gets an empty string and the
                            // expression report at the end is not reached.
                            tokens.isEmpty() -> {
                                listener?.onResultConfirmed("")
                                return
                            }
                            tokens.size == 1 -> {
                                val string = tokens[0].toDouble().formatTwoDecimals()
                                listener?.onResultConfirmed(string)
                            }
                            else -> {
                                // With two or more tokens, evaluation always leaves exactly one
                                // number in tokens[0].
                                evaluateExpression()
                                val string = tokens[0].toDouble().formatTwoDecimals()
                                listener?.onResultConfirmed(string)
                            }
                        }
                    }

                    61 -> {//.
                        if (tokens.isNotEmpty()) {
                            val str = tokens[tokens.size - 1]
                            // A dot is added only to a number that does not have one yet. The key
                            // is ignored when tokens is empty or ends with an operator.
                            if (!isOperator(str) && str.indexOf(".") == -1) {
                                tokens[tokens.size - 1] = "$str."
                            }
                        }
                    }
                    58 -> {//+
                        if (tokens.isNotEmpty()) {
                            // An operator is added only after a number, so an expression never
                            // starts with an operator and never has two in a row.
                            if (!isOperator(tokens[tokens.size - 1])) {
                                tokens.add("+")
                            }
                        }
                    }
                    60 -> {//-
                        if (tokens.isNotEmpty()) {
                            if (!isOperator(tokens[tokens.size - 1])) {
                                tokens.add("-")
                            }
                        }
                    }
                    59 -> {//=

                        evaluateExpression()

                    }
                    49 -> value = "1"
                    50 -> value = "2"
                    51 -> value = "3"
                    52 -> value = "4"
                    53 -> value = "5"
                    54 -> value = "6"
                    55 -> value = "7"
                    56 -> value = "8"
                    57 -> value = "9"
                    62 -> value = "0"
                }
                if (value != "-1") {
                    // A digit starts a new number when tokens is empty or ends with an operator.
                    // Otherwise it extends the last number.
                    if (tokens.isEmpty() || tokens[tokens.size - 1] == "+" || tokens[tokens.size - 1] == "-") {
                        tokens.add(value)
                    } else {
                        val str = tokens[tokens.size - 1]
                        if (str.contains(".")) {
                            // This counts the digits after the dot. Once there are two, more
                            // digits are ignored, so pressing 5 leaves "3.14" unchanged.
                            val length = str.length - 1 - str.indexOf(".")
                            if (length < 2) {
                                tokens[tokens.size - 1] = "$str$value"
                            }
                        } else {
                            // Stops a lone "0" from becoming "00". Other digits still append, so
                            // "0" followed by 5 gives "05".
                            if (value == "0" && str.startsWith("0") && str.length == 1) {
                            } else {
                                tokens[tokens.size - 1] = "$str$value"
                            }
                        }
                    }
                }
                // Tokens are joined with no separators, so [12, +, 3] becomes "12+3".
                var textContent = ""
                if (tokens.isNotEmpty()) {
                    tokens.forEach {
                        textContent += it
                    }
                    // valid here means too large: a single number over the limit is reported once (true),
                    // anything else on every key (false).
                    if ((!textContent.contains("+") && !textContent.contains("-")) && isMoneyOverLimit(textContent)) {
                        if (!valid){
                            valid = true
                            listener?.onExpressionChanged(textContent,valid)
                        }
                    } else {
                        valid = false
                        listener?.onExpressionChanged(textContent,valid)
                    }
                } else {
                    listener?.onExpressionChanged("",false)
                }
            }

            override fun onText(text: CharSequence?) {
                ToastUtils.logDebug("text:$text")
            }

            override fun swipeLeft() {
            }

            override fun swipeRight() {
            }

            override fun swipeDown() {
            }

            override fun swipeUp() {
            }
        })
    }

    private fun isOperator(str: String): Boolean {
        // "." counts as well, so the dot key never extends a token that is only ".".
        return str == "+" || str == "-" || str == "."
    }

    interface KeyboardListener {
        fun onResultConfirmed(result: String)
        fun onExpressionChanged(expression: String, valid: Boolean)
    }
}
