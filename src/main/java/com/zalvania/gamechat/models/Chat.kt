/*
 * A chat message from a sender to a receiver, with a seen flag and send time in epoch
 * milliseconds; equality rests on the id alone.
 */
package com.zalvania.gamechat.models

import java.util.Date

data class Chat @JvmOverloads constructor(
    val senderId: String = "",
    val receiverId: String = "",
    val message: String = "",
    var isSeen: Boolean = false,
    val sentAt: Long = Date().time,
    var id: String = ""
) {
    init {
        if (id.isEmpty()) {
            // A blank id becomes sender, receiver and current millis, e.g. "a_b_<millis>", so one
            // pair's messages within one millisecond count as equal.
            id = "${senderId}_${receiverId}_${Date().time}"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Chat) return false
        return this.id == other.id
    }

    // Equal chats hash alike: both rest on the id alone.
    override fun hashCode() = id.hashCode()

}
