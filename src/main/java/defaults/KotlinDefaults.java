package defaults;

/**
 * Stands where inlining left a static-field read that only forces ContextCompat's class
 * initialisation (its lock object); callers read the field and ignore it.
 */
public final class KotlinDefaults {
    public static final Object lock = new Object();

    private KotlinDefaults() {
    }
}
