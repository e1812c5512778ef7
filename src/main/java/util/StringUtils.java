package util;

/**
 * The hashCode folds and string building that the value classes' hashCode and toString share.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** (acc + Integer.hashCode(value)) * multiplier */
    public static int combineHash(int value, int acc, int multiplier) {
        return (acc + Integer.hashCode(value)) * multiplier;
    }

    /** (acc + value.hashCode()) * multiplier; a null value counts as 0 */
    public static int combineHash(Object value, int acc, int multiplier) {
        return (acc + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** sb.append(value).append(end).toString() */
    public static String appendAndFinish(StringBuilder sb, String value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** sb.append(first).append(second).toString() */
    public static String buildString(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    /** prefix + value */
    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
