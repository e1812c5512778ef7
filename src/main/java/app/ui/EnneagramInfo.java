/*
 * Holds an enneagram result as four nullable values and gives it value equality. equals compares
 * type, wing, source and confidence with null-aware checks. hashCode folds the same four fields in
 * that order with multiplier 31, and toString lists them by name. Two instances with the same four
 * values are equal and have the same hash.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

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
        return Intrinsics.areEqual(this.type, enneagramInfo.type) && Intrinsics.areEqual(this.wing, enneagramInfo.wing) && Intrinsics.areEqual(this.source, enneagramInfo.source) && Intrinsics.areEqual(this.confidence, enneagramInfo.confidence);
    }

    @Override
    public final int hashCode() {
        Integer typeValue = this.type;
        // Null fields count as 0. For example, type 4 and wing 5 give (4*31 + 5)*31 = 3999, which
        // goes to combineHash with the source and 31; the confidence hash is then added last.
        int typeHash = (typeValue == null ? 0 : typeValue.hashCode()) * 31;
        Integer wingValue = this.wing;
        int sourceHash = StringUtils.combineHash(this.source, (typeHash + (wingValue == null ? 0 : wingValue.hashCode())) * 31, 31);
        Float confidenceValue = this.confidence;
        return sourceHash + (confidenceValue != null ? confidenceValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "EnneagramInfo(type=" + this.type + ", wing=" + this.wing + ", source=" + this.source + ", confidence=" + this.confidence + ")";
    }
}
