/*
 * Chains an upload task into a request for the uploaded file's download URL. A failed upload
 * rethrows its exception, so the chained task fails with that error instead of fetching the URL.
 */
package com.zalvania.gamechat.models

import android.net.Uri

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

class DownloadUrlContinuation(
    private val reference: StorageReference
) : Continuation<UploadTask.TaskSnapshot, Task<Uri>> {

    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        return if (!task.isSuccessful) {
            task.exception?.let {
                throw it
            }
            reference.downloadUrl
        } else reference.downloadUrl
    }
}
