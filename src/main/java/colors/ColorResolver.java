package colors;

import android.content.Context;
import androidx.core.content.ContextCompat;

/** androidx.core.content.ContextCompat under the name the files use. */
public final class ColorResolver {
    private ColorResolver() {
    }

    /** ContextCompat.getColor(context, id) */
    public static int resolve(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
