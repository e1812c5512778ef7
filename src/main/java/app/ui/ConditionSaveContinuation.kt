/*
 * Sends the condition filter to the server and, on an accepted reply, records locally that
 * conditions were saved, shows a toast and closes the activity. The outer try/finally restores the
 * save button's enabled state and label whichever path the inner code takes, so a caller can
 * disable the button before launching this. The inner catch turns any exception, including a
 * missing Retrofit instance, into a network-error toast.
 */
package app.ui

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ConditionFilterActivity
import com.norrenex.app.ConditionFilterSaveRequest
import com.norrenex.app.R

suspend fun saveConditions(request: ConditionFilterSaveRequest, activity: ConditionFilterActivity) {
    try {
        try {
            // A null Retrofit instance throws here, and the inner catch reports it as a network
            // error instead of letting it escape.
            val apiService = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")

            val response = apiService.saveConditions(request)
            // Success needs both an HTTP 2xx status and ok == true in the body; a null body counts
            // as a failure.
            if (response.isSuccessful && response.body()?.ok == true) {
                val prefs = try {
                    val masterKey = MasterKey.Builder(activity)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build()
                    EncryptedSharedPreferences.create(
                        activity,
                        "destiny_auth_encrypted",
                        masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                } catch (e: Exception) {
                    // If building the encrypted store throws, the flag is written to plain
                    // SharedPreferences under the same file name, so the save is still recorded.
                    Log.w("PrefsManager", "EncryptedSharedPreferences failed, using fallback", e)
                    activity.getSharedPreferences("destiny_auth_encrypted", Context.MODE_PRIVATE)
                }
                // apply() writes asynchronously, so the finish() below does not wait for the disk
                // write.
                prefs.edit().putBoolean("conditions_saved", true).apply()
                Toast.makeText(activity, activity.getString(R.string.cond_saved), Toast.LENGTH_SHORT).show()
                activity.finish()
            } else {
                response.body()?.error
                // Every failed reply shows the same fixed message, whatever the server's error
                // field holds.
                val errorMsg = activity.getString(R.string.cond_save_fail)
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, activity.getString(R.string.common_network_error), Toast.LENGTH_SHORT).show()
        }
    } finally {
        // This runs even after finish(), so the button is reset on every path.
        activity.btnSave.isEnabled = true
        activity.btnSave.text = activity.getString(R.string.cond_save)
    }
}
