/*
 * Shared failure listener that only prints the exception's stack trace.
 */
package com.zalvania.gamechat.models

import com.google.android.gms.tasks.OnFailureListener

object FailureLogger : OnFailureListener {
    override fun onFailure(e: Exception) {
        e.printStackTrace()
    }
}
