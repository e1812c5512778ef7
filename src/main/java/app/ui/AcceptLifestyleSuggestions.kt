/*
 * Sends the user's accepted lifestyle suggestions to the server and reports the outcome on the
 * owning AiLifestyleActivity. On success it shows a saved toast and closes the screen, on any
 * other outcome a failure or network-error toast, and the save button is restored in every case.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.AiLifestyleActivity
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.LifestyleAcceptRequest
import com.norrenex.app.R

/**
 * 생활 패턴 제안 수락(저장)을 서버에 요청하는 클래스
 */
class AcceptLifestyleSuggestions(
    private val request: LifestyleAcceptRequest,
    private val activity: AiLifestyleActivity
) {
    suspend fun invoke() {
        try {
            // A null shared Retrofit instance throws here, so control goes to the catch and the
            // user sees the network-error toast.
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.acceptLifestyleSuggestions(request)

            // A save counts only when the HTTP status is successful and the body reports ok ==
            // true, so a 2xx reply with ok false or no body shows the save-failure toast.
            if (response.isSuccessful && response.body()?.ok == true) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.ai_discover_saved),
                    Toast.LENGTH_SHORT
                ).show()
                activity.finish()
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.cond_save_fail),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                activity.getString(R.string.common_network_error),
                Toast.LENGTH_SHORT
            ).show()
        } finally {
            // Runs after success, failure or exception alike, re-enabling the button and resetting
            // its label so the user can retry, even after finish() was called.
            activity.saveButton.isEnabled = true
            activity.saveButton.text = activity.getString(R.string.ai_discover_save)
        }
    }
}
