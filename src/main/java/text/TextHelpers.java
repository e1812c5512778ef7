package text;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under the name the decompiled files use. */
public final class TextHelpers {
    private TextHelpers() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
