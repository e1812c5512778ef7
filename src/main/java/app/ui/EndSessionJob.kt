/*
 * Confirms a counselor session's personality summary with the server, sending the activity's
 * edited values when there are any. On success it clears those edits, wipes the stored session
 * preferences and closes the screen. Otherwise it shows a toast, and the loading state is reset on
 * every exit.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.CounselorConfirmRequest
import com.norrenex.app.PersonalitySummaryActivity
import kotlinx.coroutines.CoroutineScope
import android.content.Context
import kotlinx.coroutines.CancellationException

suspend fun CoroutineScope.endSessionJob(activity: PersonalitySummaryActivity, sessionId: String) {
    try {
        try {
            // An empty edit set is sent as null. toMap copies the map, so the request keeps what
            // was present at this point.
            val editedMap = if (activity.editedValues.isNotEmpty()) activity.editedValues.toMap() else null
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.counselorConfirm(CounselorConfirmRequest(sessionId, editedMap))
            if (response.isSuccessful && response.body()?.ok == true) {
                // The session is over: the edits are sent, and the stored session is dropped so the
                // counselor chat starts a new one next time.
                activity.editedValues.clear()
                activity.getSharedPreferences("counselor_session", Context.MODE_PRIVATE).edit().clear().apply()
                Toast.makeText(activity, "\uc131\uaca9 \ubd84\uc11d\uc774 \ud655\uc815\ub418\uc5c8\uc5b4\uc694", Toast.LENGTH_SHORT).show()
                activity.finish()
            } else {
                response.body()?.error
                Toast.makeText(activity, "\ud655\uc778 \uc2e4\ud328", Toast.LENGTH_SHORT).show()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure, a missing client included, shows the exception message.
            Toast.makeText(activity, "\uc5f0\uacb0 \uc624\ub958: " + e.message, Toast.LENGTH_SHORT).show()
        }
    } finally {
        // This runs after success, failure and cancellation alike.
        activity.setLoading(false)
    }
}
