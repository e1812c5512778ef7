package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

/**
 * Value holder for Enneagram type, wing, source and confidence. Every field except source may be
 * null.
 */
public final class EnneagramInfo {
    public final Integer type;
    public final Integer wing;
    public final String source;
    public final Float confidence;

    public EnneagramInfo(Integer type, Integer wing, String source, Float confidence) {
        this.type = type;
        this.wing = wing;
        this.source = source;
        this.confidence = confidence;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EnneagramInfo)) {
            return false;
        }
        EnneagramInfo enneagramInfo = (EnneagramInfo) obj;
        // Equality compares all four fields, with nulls allowed.
        return Intrinsics.areEqual(this.type, enneagramInfo.type) && Intrinsics.areEqual(this.wing, enneagramInfo.wing) && Intrinsics.areEqual(this.source, enneagramInfo.source) && Intrinsics.areEqual(this.confidence, enneagramInfo.confidence);
    }

    @Override
    public final int hashCode() {
        Integer num = this.type;
        int iHashCode = (num == null ? 0 : num.hashCode()) * 31;
        Integer num2 = this.wing;
        // The hash follows the usual 31-multiplier fold over type, wing, source and confidence,
        // counting a null field as 0.
        int iG = StringUtils.combineHash(this.source, (iHashCode + (num2 == null ? 0 : num2.hashCode())) * 31, 31);
        Float f = this.confidence;
        return iG + (f != null ? f.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "EnneagramInfo(type=" + this.type + ", wing=" + this.wing + ", source=" + this.source + ", confidence=" + this.confidence + ")";
    }
}
