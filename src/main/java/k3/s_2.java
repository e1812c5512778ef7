package k3;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

/** kotlin.collections MapsKt/ArraysKt helpers under the name the decompiled files use. */
public final class s_2 {
    private s_2() {
    }

    /** mapCapacity(expectedSize) */
    public static int j0(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** asList(array), as listOf(vararg) compiles */
    public static List h0(Object[] elements) {
        return ArraysKt.asList(elements);
    }
}
