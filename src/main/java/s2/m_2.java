package s2;

import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt under the name the decompiled files use. */
public final class m_2 {
    private m_2() {
    }

    /** toList(Iterable) */
    public static List S1(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** sortedWith(Iterable, Comparator) */
    public static List P1(Iterable iterable, Comparator comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** first(List) */
    public static Object I1(List list) {
        return CollectionsKt.first(list);
    }
}
