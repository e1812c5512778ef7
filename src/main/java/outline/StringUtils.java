package outline;

/** R8 outline of a data-class toString tail, under the name the decompiled files use. */
public final class StringUtils {
    private StringUtils() {
    }

    /** sb.append(value).append(end).toString() */
    public static String appendAndClose(StringBuilder sb, String value, char end) {
        return a.h_2.m(sb, value, end);
    }
}
