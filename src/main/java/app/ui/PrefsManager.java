/*
 * Static helpers that open the app's three SharedPreferences files and read a few flags from them.
 * The auth token and the profile flag come from the encrypted store. getEncryptedPrefs rebuilds
 * that store on every call by creating an AES-256-GCM master key and opening
 * EncryptedSharedPreferences. If any step throws, it logs a warning and returns an ordinary
 * preferences file of the same name instead. The reduced-data flag comes from the registration
 * draft file.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import kotlin.jvm.internal.Intrinsics;

public abstract class PrefsManager {
    public static final SharedPreferences getAppPrefs(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("destiny_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    public static final String getAuthToken(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        String string = getEncryptedPrefs(ctx).getString("auth_token", "");
        // A missing token, or a stored null, comes back as an empty string, never as null.
        return string == null ? "" : string;
    }

    public static final SharedPreferences getEncryptedPrefs(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            MasterKey build = new MasterKey.Builder(ctx).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            // Key names are encrypted deterministically with AES256-SIV so that lookups by name
            // still work, and values are encrypted with AES256-GCM.
            SharedPreferences encrypted = EncryptedSharedPreferences.create(ctx, "destiny_auth_encrypted", build, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            Intrinsics.checkNotNull(encrypted);
            return encrypted;
        } catch (Exception e) {
            Log.w("PrefsManager", "EncryptedSharedPreferences failed, using fallback", e);
            SharedPreferences fallback = ctx.getSharedPreferences("destiny_auth_encrypted", 0);
            Intrinsics.checkNotNull(fallback);
            return fallback;
        }
    }

    public static final SharedPreferences getRegistrationPrefs(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("registration_draft", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    public static final String KEY_REDUCED_DATA_STEP = "reduced_data_step";

    public static final boolean isReducedDataMode(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Any positive step means reduced-data mode. A missing key reads as 0 and gives false, as
        // do negative values.
        return getRegistrationPrefs(ctx).getInt(KEY_REDUCED_DATA_STEP, 0) > 0;
    }

    public static final boolean isProfileComplete(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return getEncryptedPrefs(ctx).getBoolean("profile_complete", false);
    }
}
