package a;

/** R8 outlines of data-class hashCode/toString bodies, under the name the decompiled files use. */
public final class h_2 {
    private h_2() {
    }

    /** (acc + Integer.hashCode(value)) * multiplier */
    public static int f(int value, int acc, int multiplier) {
        return (acc + Integer.hashCode(value)) * multiplier;
    }

    /** (acc + value.hashCode()) * multiplier; a null value counts as 0 */
    public static int g(Object value, int acc, int multiplier) {
        return (acc + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** sb.append(value).append(end).toString() */
    public static String m(StringBuilder sb, String value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
