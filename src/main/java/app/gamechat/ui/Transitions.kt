package app.gamechat.ui

import android.app.Activity
import com.zalvania.gamechat.R

/** Slides the screen just started in from the right, right after startActivity. */
fun RightIn(activity: Activity) = activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

/** Slides the screen just left out to the right, right after startActivity or finish. */
fun RightOut(activity: Activity) = activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
