package app.ui;

import java.util.Comparator;
import java.util.Map;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

/**
 * The descending comparators the Enneagram scoring sorts with, chosen by id: 3 orders map entries
 * by value, 4 orders pairs by their second component, both largest first.
 */
public final class DescendingComparator implements Comparator {
    public final int id;

    public DescendingComparator(int id) {
        this.id = id;
    }

    /**
     * The arguments are swapped (b before a), which makes the order descending. For values 2 and
     * 5, 5 sorts first; null values sort last.
     */
    @Override
    public final int compare(Object a, Object b) {
        switch (this.id) {
            case 3:
                return ComparisonsKt.compareValues((Comparable) ((Map.Entry) b).getValue(), (Comparable) ((Map.Entry) a).getValue());
            // Every id other than 3 is treated as a Pair comparator.
            default:
                return ComparisonsKt.compareValues((Comparable) ((Pair) b).getSecond(), (Comparable) ((Pair) a).getSecond());
        }
    }
}
