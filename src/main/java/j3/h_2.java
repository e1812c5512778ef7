package j3;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under the names the decompiled files use. */
public final class h_2 {
    private h_2() {
    }

    /** trim(CharSequence) */
    public static CharSequence x2(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** contains(CharSequence, Char, ignoreCase = false) */
    public static boolean V1(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /** contains(CharSequence, CharSequence, ignoreCase = false) */
    public static boolean X1(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    /** startsWith(String, String, ignoreCase) */
    public static boolean s2(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
