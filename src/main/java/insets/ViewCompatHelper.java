package insets;

import java.util.WeakHashMap;

/**
 * Stands where R8 left a read of ViewCompat's static view map that only forces ViewCompat's class
 * initialisation; callers read the field and ignore it.
 */
public final class ViewCompatHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewCompatHelper() {
    }
}
