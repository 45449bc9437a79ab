package com.zalvania.gamechat.models

/**
 * No defaults, so every field must be supplied at construction.
 */
data class RequestUser(
    val otherId: String,
    val otherUsername: String,
    val otherUserImageUrl: String,
    val message: String
)
