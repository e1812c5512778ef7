/*
 * Holds the consent block sent with a registration as a Gson-serialized value. Only the agreement
 * time comes from the caller; version is fixed at 1.0 and both agreement flags at true.
 */
package app.ui;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

public final class RegisterConsent {
    /**
     * Having no SerializedName, this field keeps its Java name, version, in the JSON.
     */
    public final String version = "1.0";

    @SerializedName("agreed_at")
    private final String agreedAt;

    @SerializedName("privacy_policy")
    private final boolean privacyPolicy = true;

    @SerializedName("terms_of_service")
    private final boolean termsOfService = true;

    public RegisterConsent(String agreedAt) {
        this.agreedAt = agreedAt;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof RegisterConsent)) {
                return false;
            }
            RegisterConsent registerConsent = (RegisterConsent) other;
            // Since version and both flags are the same in every instance, two consents differ
            // only by agreedAt.
            if (!Intrinsics.areEqual(this.version, registerConsent.version) || !Intrinsics.areEqual(this.agreedAt, registerConsent.agreedAt) || this.privacyPolicy != registerConsent.privacyPolicy || this.termsOfService != registerConsent.termsOfService) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Each flag adds 1 when true. With both true, the hash is 31 times the combined version
        // and agreedAt value, plus 32.
        return (this.termsOfService ? 1 : 0) + (((this.privacyPolicy ? 1 : 0) + StringUtils.combineHash(this.agreedAt, this.version.hashCode() * 31, 31)) * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("RegisterConsent(version=");
        sb.append(this.version);
        sb.append(", agreedAt=");
        sb.append(this.agreedAt);
        sb.append(", privacyPolicy=");
        sb.append(this.privacyPolicy);
        sb.append(", termsOfService=");
        sb.append(this.termsOfService);
        sb.append(')');
        return sb.toString();
    }
}
