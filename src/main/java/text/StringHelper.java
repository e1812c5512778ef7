package text;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under the name the decompiled files use. */
public final class StringHelper {
    private StringHelper() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    public static boolean containsChar(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }
}
