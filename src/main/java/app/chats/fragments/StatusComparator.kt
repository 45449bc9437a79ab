package app.chats.fragments

import com.zalvania.gamechat.models.User

class StatusComparator: Comparator<User>{
    /**
     * Arguments are swapped so higher status sorts first; compareValues treats null as lowest.
     */
    override fun compare(o1: User, o2: User): Int =
        compareValues(o2.status, o1.status)
}
