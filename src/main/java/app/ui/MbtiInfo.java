package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

/**
 * Value object for an MBTI result; any of the three fields may be null and is then treated as
 * equal only to null.
 */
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
        if (Intrinsics.areEqual(this.type, mbtiInfo.type) && Intrinsics.areEqual(this.source, mbtiInfo.source) && Intrinsics.areEqual(this.confidence, mbtiInfo.confidence)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.type;
        // The type hash is multiplied by 31 before the source is mixed in, so field order matters;
        // null fields contribute 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        int hashCode2 = StringUtils.combineHash(this.source, hashCode, 31);
        Float f = this.confidence;
        return hashCode2 + (f != null ? f.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MbtiInfo(type=" + this.type + ", source=" + this.source + ", confidence=" + this.confidence + ")";
    }
}
