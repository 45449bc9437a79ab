/*
 * Adapts a no-argument lambda to an OnSuccessListener and ignores the task's Void result.
 */
package com.zalvania.gamechat.models

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackListener(private val callback: () -> Unit) : OnSuccessListener<Void?> {
    override fun onSuccess(p: Void?) {
        callback()
    }
}
