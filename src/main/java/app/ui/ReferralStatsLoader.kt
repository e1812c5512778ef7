/*
 * Uses the given token to request the user's referral data through referralMy, inside a coroutine.
 * The code TextView, copy button and stats TextView are held alongside the request. A missing API
 * client throws and ends in the catch block.
 */
package app.ui

import android.widget.Button
import android.widget.TextView
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ReferralMyRequest
import com.norrenex.app.SettingsActivity

class ReferralStatsLoader(
    private val token: String,
    private val activity: SettingsActivity,
    private val myReferralCodeText: TextView,
    private val copyReferralCodeButton: Button,
    private val referralStatsText: TextView
) {
    suspend fun load() {
        try {
            val apiService = ApiClient.getClient()?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")

            val response = apiService.referralMy(ReferralMyRequest(token))
            // Data is read only when the HTTP status is successful and the body's ok flag is true.
            // Any other reply falls through with no effect.
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.ok == true) {
                    val stats = response.body()?.data
                }
            }
        } catch (e: Exception) {
            // errors are ignored
        }
    }
}
