package app.chats.fragments;

import com.zalvania.gamechat.models.User;

import java.util.Comparator;

/**
 * The status-then-name order of the user lists under the names the chat list code calls it by.
 * Each returns the one rule of StatusComparator and NameTiebreakComparator.
 */
public final class UserStatusComparators {

    private UserStatusComparators() {
    }

    /** Status descending. */
    public static Comparator<User> StatusDescComparator() {
        return new StatusComparator();
    }

    /** Status descending. */
    public static Comparator<User> StatusDescComparatorC() {
        return new StatusComparator();
    }

    /** The given order, then name on a tie. */
    public static Comparator<User> NameTiebreakComparator(Comparator<User> comparator) {
        return new NameTiebreakComparator(comparator);
    }

    /** The given order, then name on a tie. */
    public static Comparator<User> NameTiebreakComparatorC(Comparator<User> comparator) {
        return new NameTiebreakComparator(comparator);
    }
}
