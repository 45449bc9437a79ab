/*
 * Routes a download-URL task's outcome: on success it passes the resolved Uri to onSuccess,
 * otherwise it calls onFailure. A null callback is skipped.
 */
package com.zalvania.gamechat.models

import android.net.Uri

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UploadCompleteListener (private val onSuccess: ((downloadUri: Uri) -> Unit)?, private val onFailure: (() -> Unit)?) : OnCompleteListener<Uri> {
    override fun onComplete(it: Task<Uri>) {
        if (it.isSuccessful) {
            onSuccess?.invoke(it.result!!)
        } else {
            onFailure?.invoke()
        }
    }
}
