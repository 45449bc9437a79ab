/*
 * A user's profile, with a map of friend statuses and a list of request ids; setting the name
 * keeps the lowercase search field in step.
 */
package com.zalvania.gamechat.models

import java.util.Locale

class User @JvmOverloads constructor(
    val id: String = "",
    name: String = "",
    var email: String = "",
    description: String = "no description",
    imageUrl: String = "",
    imageName: String = "",
    status: String = "offline",
    token: String = "",
    var search: String = name.lowercase(Locale.ROOT), // lowercase copy of the name for search queries
    val friendsAndStatus: MutableMap<String, String> = mutableMapOf(),
    val requests: MutableList<String> = mutableListOf()
) {

    var name: String = name
        set(value) {
            field = value
            // Only this setter refreshes search, so assigning search directly can leave it
            // differing from the lowercased name.
            search = value.lowercase(Locale.ROOT)
        }
    var description: String = description
    var imageUrl: String = imageUrl
    var imageName: String = imageName
    var status: String = status
    var token: String = token

    /**
     * Each constant holds its property's name, e.g. TYPE_IMAGE_URL is "imageUrl".
     */
    companion object {
        const val TYPE_NAME = "name"
        const val TYPE_DESCRIPTION = "description"
        const val TYPE_IMAGE_URL = "imageUrl"
        const val TYPE_IMAGE_NAME = "imageName"
        const val TYPE_TOKEN = "token"
    }
}
