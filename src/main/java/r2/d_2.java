package r2;

import kotlin.jvm.internal.Intrinsics;

/**
 * kotlin.Pair as the decompiled Java files build and read it (d = first, e = second). Only for
 * pairs made in Java: a kotlin.Pair made in Kotlin code is not a d_2.
 */
public final class d_2 {
    public final Object d;
    public final Object e;

    public d_2(Object first, Object second) {
        this.d = first;
        this.e = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof d_2)) {
            return false;
        }
        d_2 pair = (d_2) other;
        return Intrinsics.areEqual(this.d, pair.d) && Intrinsics.areEqual(this.e, pair.e);
    }

    @Override
    public int hashCode() {
        return (this.d == null ? 0 : this.d.hashCode()) * 31 + (this.e == null ? 0 : this.e.hashCode());
    }

    @Override
    public String toString() {
        return "(" + this.d + ", " + this.e + ")";
    }
}
