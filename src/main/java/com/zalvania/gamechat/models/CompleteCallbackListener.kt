package com.zalvania.gamechat.models

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Either callback may be null, and then that outcome is silently ignored.
 */
class CompleteCallbackListener(private val onSuccess: (() -> Unit)?, private val onFailure: (() -> Unit)?) : OnCompleteListener<Void> {
    override fun onComplete(it: Task<Void>) {
        if (it.isSuccessful) {
            //Check if onSuccess is set and execute it
            onSuccess?.invoke()
        } else {
            //Check if onFailure is set and execute it
            onFailure?.invoke()
        }
    }
}
