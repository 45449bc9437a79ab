package app.chats.fragments;

import com.zalvania.gamechat.models.User;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class StatusDescComparatorB<T> implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((User) second).getStatus(), ((User) first).getStatus());
    }
}
