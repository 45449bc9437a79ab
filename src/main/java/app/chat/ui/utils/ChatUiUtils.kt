package app.chat.ui.utils

import android.app.Activity
import com.zalvania.gamechat.R
import java.util.Calendar

/** The chat screen's closing slide, run right after finish(). */
fun Activity.applyCloseTransition() = overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

/** The local calendar day of these epoch milliseconds: equal within one day, growing with time. */
fun Long.toDayNumber(): Int {
    val calendar = Calendar.getInstance().apply { timeInMillis = this@toDayNumber }
    return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
}
