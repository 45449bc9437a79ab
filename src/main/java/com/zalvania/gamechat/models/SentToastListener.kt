/*
 * Listener that shows a short toast with the sent-message string when its task succeeds;
 * sendRequest attaches it.
 */
package com.zalvania.gamechat.models

import android.content.Context
import android.widget.Toast

import com.zalvania.gamechat.R

import com.google.android.gms.tasks.OnSuccessListener

class SentToastListener(private val context: Context) : OnSuccessListener<Void?> {
    override fun onSuccess(p: Void?) {
        Toast.makeText(context, context.getString(R.string.message_successfully_sent), Toast.LENGTH_SHORT).show()
    }
}
