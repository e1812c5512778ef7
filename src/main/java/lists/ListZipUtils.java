package lists;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt under the name the decompiled files use. */
public final class ListZipUtils {
    private ListZipUtils() {
    }

    /** getOrNull(list, index) */
    public static Object getOrNull(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }
}
