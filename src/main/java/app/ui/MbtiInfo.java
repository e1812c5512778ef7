/*
 * Immutable value holder for a type string, its source and an optional confidence, any of which
 * may be null. Equality, hashing and the text form all cover all three fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

public final class MbtiInfo {
    public final Float confidence;
    public final String source;
    public final String type;

    public MbtiInfo(String type, String source, Float confidence) {
        this.type = type;
        this.source = source;
        this.confidence = confidence;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MbtiInfo)) {
            return false;
        }
        MbtiInfo mbtiInfo = (MbtiInfo) obj;
        // Intrinsics.areEqual compares null-safely, so two nulls match. Confidence uses
        // Float.equals, which treats two NaN values as equal and 0.0 and -0.0 as different.
        if (Intrinsics.areEqual(this.type, mbtiInfo.type) && Intrinsics.areEqual(this.source, mbtiInfo.source) && Intrinsics.areEqual(this.confidence, mbtiInfo.confidence)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String typeValue = this.type;
        int typeHash = (typeValue == null ? 0 : typeValue.hashCode()) * 31;
        // The type hash, 0 for null, is multiplied by 31 and passed to StringUtils.combineHash
        // with the source. The confidence hash, 0 when null, is added last.
        int sourceHash = StringUtils.combineHash(this.source, typeHash, 31);
        Float confidenceValue = this.confidence;
        return sourceHash + (confidenceValue != null ? confidenceValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MbtiInfo(type=" + this.type + ", source=" + this.source + ", confidence=" + this.confidence + ")";
    }
}
