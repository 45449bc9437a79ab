/*
 * Holds a friend request's sender id, receiver id and message.
 */
package com.zalvania.gamechat.models

data class FriendRequest(
    val senderId: String = "",
    val receiverId: String = "",
    val message: String = ""

)
