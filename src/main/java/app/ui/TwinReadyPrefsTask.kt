/*
 * Calls auth-twin-ready for the token and, only if that call does not throw, records twin_ready
 * true in the destiny_auth_encrypted preferences; finishVerification awaits this task, then shows
 * the result, sets RESULT_OK and finishes the activity, in that order.
 */
package app.ui

import android.content.Context
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.norrenex.app.AuthTwinReadyRequest
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.TwinVerificationActivity

// ═══════════════════════════════════════════════════
// auth-twin-ready 호출 후 prefs 저장
// ═══════════════════════════════════════════════════
class TwinReadyPrefsTask(
    private val token: String,
    private val activity: TwinVerificationActivity
) {
    suspend fun prepare() {
        // 서버에 auth-twin-ready 호출
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            api.authTwinReady(AuthTwinReadyRequest(token))
        } catch (_: Exception) {
            // Only a thrown exception stops here; the response itself is not examined, so any
            // completed call goes on to store the flag.
            return
        }

        // 로컬에 저장
        try {
            val ctx = activity
            val sp = try {
                val masterKey = MasterKey.Builder(ctx)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                EncryptedSharedPreferences.create(
                    ctx,
                    "destiny_auth_encrypted",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                // If the encrypted store cannot be built, a private SharedPreferences file with
                // the same name is used, so the flag is still written, unencrypted.
                Log.w("PrefsManager", "EncryptedSharedPreferences failed, using fallback", e)
                ctx.getSharedPreferences("destiny_auth_encrypted", Context.MODE_PRIVATE)
            }
            // apply writes asynchronously, and any exception in this block is swallowed, so
            // prepare never reports a failed save.
            sp.edit().putBoolean("twin_ready", true).apply()
        } catch (_: Exception) { }
    }
}

/**
 * Finish: stores twin_ready through auth-twin-ready first, then shows the verification result and
 * closes the screen with RESULT_OK, so closing the screen cannot cancel the request.
 */
suspend fun finishVerification(token: String, activity: TwinVerificationActivity) {
    TwinReadyPrefsTask(token, activity).prepare()
    activity.showVerificationResult()
    activity.setResult(android.app.Activity.RESULT_OK)
    activity.finish()
}
