/*
 * Orders users by the wrapped comparator and falls back to name order when it reports them equal.
 */
package app.chats.fragments

import com.zalvania.gamechat.models.User

class NameTiebreakComparator(private val comparator: Comparator<User>): Comparator<User>{
    override fun compare(first: User, second: User): Int {
        val result = comparator.compare(first, second)
        return if (result == 0) compareValues(first.name, second.name) else result
    }
}
