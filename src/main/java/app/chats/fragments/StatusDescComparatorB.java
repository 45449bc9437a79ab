package app.chats.fragments;

import com.zalvania.gamechat.models.User;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class StatusDescComparatorB<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((User) t2).getStatus(), ((User) t).getStatus());
    }
}
