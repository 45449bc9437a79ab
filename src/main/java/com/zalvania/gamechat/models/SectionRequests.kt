/*
 * Groups request users under one header; items can be replaced wholesale.
 */
package com.zalvania.gamechat.models

data class SectionRequests(
    val sectionHeader: String,
    var sectionItems: List<RequestUser>
)
