package com.zalvania.gamechat.models

/**
 * No defaults, so every field must be supplied at construction.
 */
data class RequestUser(
    val otherId: String,
    val otherUsername: String,
    val otherUserImageUrl: String,
    val message: String
) {
    /** The other user of a request, with the request's message. */
    constructor(other: User, request: FriendRequest) : this(other.id, other.name, other.imageUrl, request.message)
}
