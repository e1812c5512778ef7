/*
 * Holds the partner preferences part of a registration as a Gson-serialized value. It carries a
 * marriage intent, an age range and a gender preference that may be null, written under the
 * snake_case names of the annotations.
 */
package app.ui;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

public final class RegisterPreferences {

    @SerializedName("marriage_intent")
    private final String marriageIntent;

    @SerializedName("age_min")
    private final int ageMin;

    @SerializedName("age_max")
    private final int ageMax;

    @SerializedName("gender_pref")
    private final String genderPref;

    /**
     * The parameter order differs from the field order: gender preference comes second and the two
     * ages last, so callers must pass arguments in this order.
     */
    public RegisterPreferences(String marriageIntent, String genderPref, int ageMin, int ageMax) {
        this.marriageIntent = marriageIntent;
        this.ageMin = ageMin;
        this.ageMax = ageMax;
        this.genderPref = genderPref;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof RegisterPreferences)) {
                return false;
            }
            RegisterPreferences registerPreferences = (RegisterPreferences) other;
            // Both age bounds must match exactly, so a range of 20 to 30 is unequal to one of 20
            // to 31.
            if (!Intrinsics.areEqual(this.marriageIntent, registerPreferences.marriageIntent) || this.ageMin != registerPreferences.ageMin || this.ageMax != registerPreferences.ageMax || !Intrinsics.areEqual(this.genderPref, registerPreferences.genderPref)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // marriageIntent is dereferenced directly and must be non-null, while genderPref may be
        // null and then adds 0 to the hash.
        int ageMaxHash = StringUtils.combineHash(this.ageMax, StringUtils.combineHash(this.ageMin, this.marriageIntent.hashCode() * 31, 31), 31);
        String genderPrefValue = this.genderPref;
        return ageMaxHash + (genderPrefValue == null ? 0 : genderPrefValue.hashCode());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("RegisterPreferences(marriageIntent=");
        sb.append(this.marriageIntent);
        sb.append(", ageMin=");
        sb.append(this.ageMin);
        sb.append(", ageMax=");
        sb.append(this.ageMax);
        sb.append(", genderPref=");
        return StringUtils.appendAndFinish(sb, this.genderPref, ')');
    }
}
