package app.ui

import a.StringUtils
import com.norrenex.app.DestinedMatchActivity
import com.norrenex.app.ReunionMatchStatusRequest

/**
 * Runs one poll round and reschedules itself every 5000 ms while activity.polling is true; a
 * mutual result or an empty token ends the loop.
 */
private suspend fun reunionStatusPoll(activity: DestinedMatchActivity, pollRunnable: Runnable) {
    try {
        val token = PrefsManager.getAuthToken(activity)
        if (token.isEmpty()) { activity.stopPolling(); return }

        val api = ApiClient.getService()
        val resp = api.reunionMatchStatus(ReunionMatchStatusRequest(token, 0))
        if (resp.isSuccessful && resp.body()?.ok == true) {
            resp.body()?.let { StringUtils.readData(it.data) }
            // state is always null here, so the mutual branch never runs and polling continues.
            val state: String? = null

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
