/*
 * Pins the observable rules of the money, phone and date helpers by checking their return values,
 * the text the phone watcher leaves in an EditText, and the latest toast that a refused amount
 * raises.
 */
package com.melridor.dreamer.utils

import android.widget.EditText
import com.melridor.dreamer.util.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat

/**
 * The rules the money, phone and date helpers hold.
 */
@RunWith(RobolectricTestRunner::class)
class MoneyAndDateRulesTest {

    @Test
    fun moneyAboveTenMillionIsRefusedWithTheFieldNamed() {
        // Commas and a decimal part are accepted, and the decimals do not count toward the limit:
        // an eight-digit integer part passes and a nine-digit one is refused.
        assertTrue(checkMoneyLimit("12,345,678.00"))
        assertTrue(checkMoneyLimit("99999999"))
        assertFalse(checkMoneyLimit("123456789"))
        // The optional second argument names the field, and it shows up in the toast checked on
        // the next line.
        assertFalse(checkMoneyLimit("123,456,789.00", "额度"))
        assertEquals("额度过大，仅支持到千万！", ShadowToast.getTextOfLatestToast())

        // Here the result is inverted, true meaning over the limit, so a nine-digit integer part
        // is over even with a fractional part.
        assertTrue(isMoneyOverLimit("123456789.5"))
        assertFalse(isMoneyOverLimit("12345678.99"))
    }

    @Test
    fun moneyIsFormattedWithTwoDecimalsAndLargeSumsInTenThousands() {
        assertEquals("0.50", formatMoney(0.5))
        assertEquals("1,234,567.89", formatMoney(1234567.891))
        // 10,000 itself stays in full; above it the sum is divided by 10,000 with a w suffix, so
        // 25,000 gives 2.50w and -12,000 gives -1.20w.
        assertEquals("10,000.00", buildPriceSpan(10_000.0).toString())
        assertEquals("2.50w", buildPriceSpan(25_000.0).toString())
        assertEquals("-1.20w", buildPriceSpan(-12_000.0).toString())
        assertEquals("￥12.50", buildPriceSpan(12.5, "￥").toString())
        assertEquals("￥8.00", buildMoneySpan("8.00").toString())
        assertEquals("3.14", 3.14159.formatTwoDecimals())
        // The ## pair is expected to come back as a thousands comma.
        assertEquals("1,234", cleanAmountText("1##234"))
    }

    @Test
    fun phoneNumbersAreCheckedAndTypedAsThreeFourFour() {
        assertTrue(isMobileNumber("13800138000"))
        assertFalse(isMobileNumber("12800138000"))
        assertFalse(isMobileNumber("1380013800"))
        // The spaced 3-4-4 form is refused, so any text taken from a formatted field must have its
        // spaces stripped before this check.
        assertFalse(isMobileNumber("138 0013 8000"))
        assertFalse(isMobileNumber(null))

        // An EditText needs a real context, so a throwaway activity is built just to host it.
        val editText = EditText(Robolectric.buildActivity(android.app.Activity::class.java).setup().get())
        formatPhoneInput(editText)
        editText.setText("13800138000")
        assertEquals("138 0013 8000", editText.text.toString())
    }

    @Test
    fun datesAndWeekdays() {
        assertEquals("07", formatTwoDigits(7))
        assertEquals("12", formatTwoDigits(12))
        // The numbering runs 1 for Sunday to 7 for Saturday, the same scheme SampleBills builds
        // with dayOfWeek.value % 7 + 1 (Sunday 7 % 7 + 1 = 1).
        assertEquals("周日", parseWeeks("1"))
        assertEquals("周六", parseWeeks("7"))
        assertEquals("", parseWeeks(null))

        // 90,061,001 ms is 86,400,000 + 3,600,000 + 60,000 + 1,000 + 1, that is one each of day,
        // hour, minute, second and millisecond, in that order.
        assertEquals(listOf(1L, 1L, 1L, 1L, 1L), DateUtils.getTimeDifference(0, 90_061_001))
        // The expected value is midnight of that day in the default time zone, built with
        // SimpleDateFormat so that both sides use the same zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2023-01-16 00:00")!!.time, DateUtils.parseDate("2023-01-16"))
        assertEquals("2023-01-16", DateUtils.formatDate(SimpleDateFormat("yyyy-MM-dd").parse("2023-01-16")!!))
    }
}
