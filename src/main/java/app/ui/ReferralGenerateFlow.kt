/*
 * Requests a referral code for the token and reports only failures. Server errors are mapped by
 * ErrorMapper, and exceptions show a generic network error, both as short toasts. On success every
 * view is left as it is.
 */
package app.ui

import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.R
import com.norrenex.app.ReferralGenerateRequest
import com.norrenex.app.SettingsActivity

suspend fun referralGenerateFlow(
    token: String,
    activity: SettingsActivity,
    statusView: TextView,
    actionButton: Button,
    hintView: TextView,
) {
    try {
        // A missing client becomes an exception, so the user sees the network error toast.
        val apiService = ApiClient.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val request = ReferralGenerateRequest(token)
        val response = apiService.referralGenerate(request)

        // A 2xx reply with ok false or a null body still takes the error branch, and a null error
        // is then passed to ErrorMapper.
        if (response.isSuccessful && response.body()?.ok == true) {
            // Success changes no view here; the settings screen's own generate button shows the code.
        } else {
            response.body()?.error
            val errorMessage = ErrorMapper.getErrorMessage(response.body()?.error)
            android.widget.Toast.makeText(
                activity,
                errorMessage,
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    } catch (e: Exception) {
        android.widget.Toast.makeText(
            activity,
            activity.getString(R.string.common_network_error),
            android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}
