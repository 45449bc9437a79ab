/*
 * Gives a day key for a timestamp in the device's time zone.
 */
package app.chat.ui.utils

import java.util.Calendar

/** The local calendar day of these epoch milliseconds: equal within one day, growing with time. */
fun Long.toDayNumber(): Int {
    val calendar = Calendar.getInstance().apply { timeInMillis = this@toDayNumber }
    // DAY_OF_YEAR stays within 1..366, so days never overlap across years: 5 March 2024 gives
    // 2024065.
    return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
}
