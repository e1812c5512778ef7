package j3;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt (number conversions) under the name the decompiled files use. */
public final class f_2 {
    private f_2() {
    }

    /** toIntOrNull(String) */
    public static Integer U1(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
