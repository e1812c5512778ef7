package s2;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt (map {} sizing) under the name the decompiled files use. */
public final class i_2 {
    private i_2() {
    }

    /** collectionSizeOrDefault(Iterable, 10) */
    public static int v1(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
