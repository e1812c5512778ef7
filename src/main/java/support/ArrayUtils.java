package support;

import java.util.List;
import kotlin.collections.ArraysKt;

/** kotlin.collections listOf(vararg) under the name the decompiled files use. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** listOf(vararg elements), i.e. elements.asList() */
    public static List collectionOf(Object[] elements) {
        return ArraysKt.asList(elements);
    }
}
