/*
 * Holds the personal details part of a registration: nickname, gender, birth date, region and
 * coordinates. Only region is checked for null at construction, and the coordinates are boxed
 * Doubles so a missing location can be null. Fields without SerializedName keep their Java names
 * when Gson writes them, while birthDate goes out as birth_date.
 */
package app.ui;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

public final class RegisterUserInfo {
    public final String nickname;
    public final String gender;

    @SerializedName("birth_date")
    private final String birthDate;
    public final String region;
    public final Double latitude;
    public final Double longitude;

    public RegisterUserInfo(String nickname, String gender, String birthDate, String region, Double latitude, Double longitude) {
        // Passing a null region fails here, before any field is assigned.
        Intrinsics.checkNotNullParameter(region, "region");
        this.nickname = nickname;
        this.gender = gender;
        this.birthDate = birthDate;
        this.region = region;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof RegisterUserInfo)) {
                return false;
            }
            RegisterUserInfo registerUserInfo = (RegisterUserInfo) other;
            // Coordinates compare through Double.equals, so NaN equals NaN while 0.0 and -0.0
            // differ.
            if (!Intrinsics.areEqual(this.nickname, registerUserInfo.nickname) || !Intrinsics.areEqual(this.gender, registerUserInfo.gender) || !Intrinsics.areEqual(this.birthDate, registerUserInfo.birthDate) || !Intrinsics.areEqual(this.region, registerUserInfo.region) || !Intrinsics.areEqual(this.latitude, registerUserInfo.latitude) || !Intrinsics.areEqual(this.longitude, registerUserInfo.longitude)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Only nickname is dereferenced directly and must be non-null. Each null coordinate adds 0
        // in its step.
        int regionHash = StringUtils.combineHash(this.region, StringUtils.combineHash(this.birthDate, StringUtils.combineHash(this.gender, this.nickname.hashCode() * 31, 31), 31), 31);
        Double latitudeValue = this.latitude;
        int latitudeHash = (regionHash + (latitudeValue == null ? 0 : latitudeValue.hashCode())) * 31;
        Double longitudeValue = this.longitude;
        return latitudeHash + (longitudeValue != null ? longitudeValue.hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("RegisterUserInfo(nickname=");
        sb.append(this.nickname);
        sb.append(", gender=");
        sb.append(this.gender);
        sb.append(", birthDate=");
        sb.append(this.birthDate);
        sb.append(", region=");
        sb.append(this.region);
        // The text form labels the coordinates lat and lon rather than by their field names.
        sb.append(", lat=");
        sb.append(this.latitude);
        sb.append(", lon=");
        sb.append(this.longitude);
        sb.append(')');
        return sb.toString();
    }
}
