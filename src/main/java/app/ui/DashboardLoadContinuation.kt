/*
 * Loads the dashboard by first asking for the user's own reunion status and, only if that call
 * fails, falling back to the status of the last stored batch and its top matches. Each stage
 * returns early on a missing token or batch id. Every exception is logged and swallowed, so a
 * failure leaves the screen as it was.
 */
package app.ui

import android.content.Context
import android.util.Log
import com.norrenex.app.BeatDashboardActivity
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ReunionMyStatusRequest
import com.norrenex.app.ReunionStatusRequest

suspend fun loadDashboard(activity: BeatDashboardActivity) {
    try {
        val token = PrefsManager.getAuthToken(activity)
        // An empty token stops the load before any network call.
        if (token.isEmpty()) {
            Log.w("BeatDashboard", "No auth token available")
            return
        }
        val apiService = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")

        // Try my-status first
        val myStatusResponse = apiService.reunionMyStatus(ReunionMyStatusRequest(token))
        // A successful my-status reply ends the load even when its data is null or not a JSON
        // object.
        if (myStatusResponse.isSuccessful && myStatusResponse.body()?.ok == true) {
            myStatusResponse.body()?.data?.takeIf { it.isJsonObject }?.let { activity.showMyStatus(it.asJsonObject) }
            return
        }
        // Fall back to status endpoint
        val prefs = activity.getSharedPreferences("destiny_prefs", Context.MODE_PRIVATE)
        // With no stored batch id there is nothing to fall back to, so the load ends silently.
        val batchId = prefs.getString("last_reunion_batch_id", null) ?: return
        batchId.let { activity.batchId = it }
        val statusService = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val statusResponse = statusService.reunionStatus(ReunionStatusRequest(token, batchId))
        // A failed status reply only skips showBatchStatus; loadTopMatches still runs for the
        // batch.
        if (statusResponse.isSuccessful && statusResponse.body()?.ok == true) {
            statusResponse.body()?.let { body ->
                body.data?.takeIf { it.isJsonObject }?.let { activity.showBatchStatus(it.asJsonObject) }
            }
        }
        // Load matches for the batch
        activity.loadTopMatches(token, batchId)
    } catch (e: Exception) {
        Log.e("BeatDashboard", "Failed to load dashboard", e)
    }
}
