/*
 * Performs one poll of the reunion match state for the selected pair and reschedules itself
 * through the activity's handler. A mutual state, or a missing token, ends the cycle. A failed
 * reply, another state, or any swallowed exception leads to the retry, which only happens while
 * the activity's polling flag is set.
 */
package app.ui

import com.norrenex.app.DestinedMatchActivity
import com.norrenex.app.ReunionMatchStatusRequest

suspend fun reunionStatusPoll(activity: DestinedMatchActivity, pollRunnable: Runnable) {
    try {
        val token = PrefsManager.getAuthToken(activity)
        // Without a token, polling is stopped and no retry is posted.
        if (token.isEmpty()) { activity.stopPolling(); return }

        val api = ApiClient.getService()
        val resp = api.reunionMatchStatus(ReunionMatchStatusRequest(token, activity.selectedPairId))
        if (resp.isSuccessful && resp.body()?.ok == true) {
            val state = resp.body()?.data?.takeIf { it.isJsonObject }?.asJsonObject
                ?.get("state")?.takeIf { !it.isJsonNull }?.asString

            // Returning here skips the repost, so the poll ends once the state is mutual.
            if (state == "mutual") {
                activity.showMutualState()
                return
            }
        }
    } catch (_: Exception) {}

    // 5초 후 재시도
    if (activity.polling) {
        activity.uiHandler.postDelayed(pollRunnable, 5000)
    }
}
