/*
 * Checks the amount keypad's input rules by feeding key codes straight to the action listener that
 * KeyboardViewHelper installs on a KeyboardView. Each test then reads the helper's tokens and the
 * results it confirmed. setUp builds a fresh activity, keypad and helper for every test, and
 * installs a listener that records confirmed results in order. The key sequences and expected
 * strings trace leading zeros, decimals, operators, equals, confirm and delete.
 */
package com.melridor.dreamer.custom

import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The amount keypad's input rules (KeyboardViewHelper over R.xml.keyboard_view), key by key. */
@RunWith(RobolectricTestRunner::class)
class KeyboardViewHelperTest {

    /** A keypad whose keys can be pressed as the view does when a key is tapped. */
    class Keypad(context: Context) : KeyboardView(context, null) {
        /**
         * Calls the installed listener directly, as a tap would, so no touch events or key
         * geometry are involved; codes are handled in the order given.
         */
        fun press(vararg codes: Int) = codes.forEach { onKeyboardActionListener.onKey(it, intArrayOf(it)) }
    }

    private lateinit var keypad: Keypad
    private lateinit var helper: KeyboardViewHelper
    /**
     * Collects each confirmed result in order; the second test checks the whole sequence,
     * including an empty result.
     */
    private val confirmed = ArrayList<String>()

    /**
     * The expression as displayed is the helper's tokens joined with no separator.
     */
    private val text get() = helper.tokens.joinToString("")

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        keypad = Keypad(activity)
        // press relies on the helper having set the keypad's action listener when it is built
        // here.
        helper = KeyboardViewHelper(activity, keypad)
        helper.listener = object : KeyboardViewHelper.KeyboardListener {
            override fun onResultConfirmed(result: String) { confirmed.add(result) }
            override fun onExpressionChanged(expression: String, valid: Boolean) {}
        }
    }

    @Test
    fun numbersTakeOnePointTwoDecimalsAndNoDoubledLeadingZero() {
        // A second leading zero is refused, so two zeros still read "0".
        keypad.press(62, 62)                  // 0 0
        assertEquals("0", text)
        // Delete clears the 0, the second point is refused, and the third decimal digit is
        // refused, leaving "1.23".
        keypad.press(Keyboard.KEYCODE_DELETE, 49, 61, 50, 61, 51, 52)   // 1 . 2 . 3 4
        assertEquals("1.23", text)
        keypad.press(Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DELETE)
        assertEquals("1.", text)
        // Confirm pads to two decimals, so "1." is sent as "1.00".
        keypad.press(Keyboard.KEYCODE_DONE)
        assertEquals(listOf("1.00"), confirmed)
    }

    @Test
    fun operatorsAlternateWithNumbersAndEqualsFoldsThem() {
        keypad.press(58, 61)                  // + and . on an empty amount do nothing
        assertEquals("", text)
        // The minus right after plus is refused, so the operators alternate with numbers.
        keypad.press(49, 50, 58, 60, 51, 61, 53, 60, 49)   // 12 + (- refused) 3.5 - 1
        assertEquals("12+3.5-1", text)
        keypad.press(59)                      // =
        // Equals folds the expression: 12 + 3.5 − 1 = 14.5.
        assertEquals("14.5", text)
        keypad.press(60, 52, Keyboard.KEYCODE_DONE)        // - 4, then confirm folds the rest
        // Confirm folds what remains: 14.5 − 4 = 10.5, sent as "10.50".
        assertEquals(listOf("10.50"), confirmed)
        // Clears the tokens directly so the next expression starts empty.
        helper.tokens.clear()
        keypad.press(53, 58, Keyboard.KEYCODE_DONE)        // a trailing operator is dropped
        keypad.press(Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DONE)
        // "5+" confirms as "5.00". The delete-then-confirm that follows still calls back, with an
        // empty string.
        assertEquals(listOf("10.50", "5.00", ""), confirmed)
        // 3 − 5 = gives −2 as one token, so a single delete empties it.
        keypad.press(51, 60, 53, 59, Keyboard.KEYCODE_DELETE)   // 3 - 5 = gives -2; delete takes it whole
        assertEquals("", text)
    }
}
