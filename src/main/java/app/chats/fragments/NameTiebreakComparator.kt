package app.chats.fragments

import com.zalvania.gamechat.models.User

class NameTiebreakComparator(private val comparator: Comparator<User>): Comparator<User>{
    override fun compare(p0: User, p1: User): Int {
        val result = comparator.compare(p0, p1)
        // Name order applies only when the wrapped comparator reports a tie.
        return if (result == 0) compareValues(p0.name, p1.name) else result
    }
}
