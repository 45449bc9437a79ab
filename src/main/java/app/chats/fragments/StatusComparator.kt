/*
 * Orders users by status in descending order, highest first.
 */
package app.chats.fragments

import com.zalvania.gamechat.models.User

class StatusComparator: Comparator<User>{
    override fun compare(first: User, second: User): Int =
        compareValues(second.status, first.status)
}
