/*
 * Sends a safety report built from the report screen's target user, context and detail text. It
 * closes the screen on success and shows a toast on a server or network failure. The submit button
 * is re-enabled on every exit.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.R
import com.norrenex.app.ReportActivity
import com.norrenex.app.SafetyReportRequest
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.submitReportTask(token: String, activity: ReportActivity, reason: String) {
    try {
        val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val targetId = activity.reportedUserId
        val detailText = activity.detailInput.text.toString()
        // Detail text that is blank or only whitespace is sent as null.
        val response = api.submitReport(SafetyReportRequest(token, targetId,
            reason,
            if (detailText.isBlank()) null else detailText,
            activity.contextType,
            activity.contextId))
        if (response.isSuccessful && response.body()?.ok == true) {
            Toast.makeText(activity, activity.getString(R.string.report_submitted), Toast.LENGTH_SHORT).show()
            activity.finish()
        } else {
            response.body()?.error
            Toast.makeText(activity, activity.getString(R.string.common_error), Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // This also catches a missing client and coroutine cancellation, both reported as a
        // network error.
        Toast.makeText(activity, activity.getString(R.string.common_network_error), Toast.LENGTH_SHORT).show()
    } finally {
        // This runs even after finish() on success.
        activity.submitButton.isEnabled = true
    }
}
