package x;

import java.util.Comparator;
import java.util.Map;
import kotlin.comparisons.ComparisonsKt;

/**
 * The compareByDescending comparators the decompiled files build by id: 3 orders map entries by
 * value, 4 orders pairs by their second component, both largest first.
 */
public final class h_2 implements Comparator {
    public final int id;

    public h_2(int id) {
        this.id = id;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.id) {
            case 3:
                return ComparisonsKt.compareValues((Comparable) ((Map.Entry) b).getValue(), (Comparable) ((Map.Entry) a).getValue());
            default:
                return ComparisonsKt.compareValues((Comparable) ((r2.d_2) b).e, (Comparable) ((r2.d_2) a).e);
        }
    }
}
