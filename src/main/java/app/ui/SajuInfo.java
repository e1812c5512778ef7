/*
 * Holds a birth year, optional month, day and hour, and a lunar flag as a Gson-serialized value
 * object, with equality and hashing over all five fields. Year and the lunar flag are primitives,
 * while month, day and hour may be null.
 */
package app.ui;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SajuInfo {

    /**
     * The serialized names are snake_case, so renaming a Java field does not change the JSON keys.
     */
    @SerializedName("birth_day")
    private final Integer birthDay;

    @SerializedName("birth_hour")
    private final Integer birthHour;

    @SerializedName("birth_month")
    private final Integer birthMonth;

    /**
     * The year is a primitive int and cannot be null, unlike the other date parts.
     */
    @SerializedName("birth_year")
    private final int birthYear;

    @SerializedName("is_lunar")
    private final boolean isLunar;

    public SajuInfo(int birthYear, Integer birthMonth, Integer birthDay, Integer birthHour, boolean isLunar) {
        this.birthYear = birthYear;
        this.birthMonth = birthMonth;
        this.birthDay = birthDay;
        this.birthHour = birthHour;
        this.isLunar = isLunar;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SajuInfo)) {
            return false;
        }
        SajuInfo sajuInfo = (SajuInfo) other;
        if (this.birthYear != sajuInfo.birthYear) {
            return false;
        }
        // areEqual is null-safe: two null months are equal, but a null month and a set month are
        // not.
        if (!Intrinsics.areEqual(this.birthMonth, sajuInfo.birthMonth)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.birthDay, sajuInfo.birthDay)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.birthHour, sajuInfo.birthHour)) {
            return false;
        }
        return this.isLunar == sajuInfo.isLunar;
    }

    @Override
    public final int hashCode() {
        // This is the usual hash with multiplier 31, where null parts count as 0 and the lunar
        // flag adds 1 or 0. For year 1990 with no month, day or hour it gives 1990 × 31^4 =
        // 1837806790, plus 1 if lunar.
        int yearHash = Integer.hashCode(this.birthYear) * 31;
        Integer month = this.birthMonth;
        int monthHash = (yearHash + (month == null ? 0 : month.hashCode())) * 31;
        Integer day = this.birthDay;
        int dayHash = (monthHash + (day == null ? 0 : day.hashCode())) * 31;
        Integer hour = this.birthHour;
        int hourHash = (dayHash + (hour != null ? hour.hashCode() : 0)) * 31;
        boolean lunar = this.isLunar;
        int lunarHash = lunar ? 1 : 0;
        return hourHash + lunarHash;
    }

    @Override
    public final String toString() {
        return "SajuInfo(birthYear=" + this.birthYear + ", birthMonth=" + this.birthMonth + ", birthDay=" + this.birthDay + ", birthHour=" + this.birthHour + ", isLunar=" + this.isLunar + ")";
    }
}
