package collection;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/** kotlin.collections.MapsKt under the name the decompiled files use. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** mapOf(vararg Pair) */
    public static Map mapOf(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
