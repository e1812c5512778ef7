package common;

/**
 * R8 string-concat outline that a decompiled Java file calls under this name. The reply-reading
 * stand-ins that once shared this name (handleData, handleResult) are not here: their callers read
 * the reply themselves.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** prefix + value */
    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
