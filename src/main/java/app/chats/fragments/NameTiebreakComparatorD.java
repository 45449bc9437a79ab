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
    public final int compare(T t, T t2) {
        int compare = this.comparator.compare(t, t2);
        return compare == 0 ? ComparisonsKt.compareValues(((User) t).getName(), ((User) t2).getName()) : compare;
    }
}
