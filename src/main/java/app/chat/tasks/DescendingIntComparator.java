package app.chat.tasks;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * This [class] compares two given numbers by their int values in descending order. It is used for sorting.
 */
public final class DescendingIntComparator<T> implements Comparator<T> {
    /**
     * This method is made generic with being [T] and it has two parameters, both numbers.
     * The second one is compared to the first one, which gives the descending order.
     * @param firstInt [a]
     * @param secondInt [b]
     * @return comparison of the second value to the first value
     */
    @Override final public int compare(T firstInt, T secondInt) { return ComparisonsKt.compareValues(((Number)secondInt).intValue(), ((Number)firstInt).intValue()); }
}
