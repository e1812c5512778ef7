package a0;

import android.content.Context;
import androidx.core.content.ContextCompat;

/** androidx.core.content.ContextCompat under the name the decompiled files use. */
public final class d_2 {
    private d_2() {
    }

    /** ContextCompat.getColor(context, id) */
    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
