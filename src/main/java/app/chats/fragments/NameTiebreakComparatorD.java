package app.chats.fragments;

import com.zalvania.gamechat.models.User;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class NameTiebreakComparatorD<T> implements Comparator<T> {

    public final Comparator comparator;

    public NameTiebreakComparatorD(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(T first, T second) {
        int compare = this.comparator.compare(first, second);
        return compare == 0 ? ComparisonsKt.compareValues(((User) first).getName(), ((User) second).getName()) : compare;
    }
}
