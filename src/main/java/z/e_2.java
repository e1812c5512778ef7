package z;

/**
 * Stands where R8 left a static-field read that only forces ContextCompat's class initialisation
 * (its lock object); callers read the field and ignore it.
 */
public final class e_2 {
    public static final Object a = new Object();

    private e_2() {
    }
}
