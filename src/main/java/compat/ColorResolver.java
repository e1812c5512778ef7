package compat;

import android.content.Context;
import androidx.core.content.ContextCompat;

/** androidx.core.content.ContextCompat under the name the files use. */
public final class ColorResolver {
    private ColorResolver() {
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
