package util;

/**
 * R8 outlines (hashCode folds and string building) that the decompiled Java files call under this
 * name. The reply-reading stand-ins that once shared this name (parse, stringify, ...) are not
 * here: their callers read the reply themselves.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** (acc + value.hashCode()) * multiplier; a null value counts as 0 */
    public static int combineHash(Object value, int acc, int multiplier) {
        return a.h_2.g(value, acc, multiplier);
    }

    /** (acc + value.hashCode()) * multiplier; a null value counts as 0 */
    public static int hashStep(Object value, int acc, int multiplier) {
        return a.h_2.g(value, acc, multiplier);
    }

    /** sb.append(value).append(end).toString() */
    public static String appendAndFinish(StringBuilder sb, String value, char end) {
        return a.h_2.m(sb, value, end);
    }

    /** sb.append(first).append(second).toString() */
    public static String buildString(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }
}
