/*
 * Loads destined pairs for the saved auth token and hands them to DestinedMatchActivity: a
 * non-empty list is bound and the content state shown, while a missing token closes the screen,
 * and an empty list, a refused response or any non-cancellation error shows the empty state.
 */
package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.DestinedMatchActivity
import com.norrenex.app.ReunionDestinedRequest
import kotlinx.coroutines.CancellationException

// ═══════════════════════════════════════════════════
// 서버에서 인연 조회
// ═══════════════════════════════════════════════════
class ReunionDestinedTask(private val activity: DestinedMatchActivity) {
    suspend fun loadPairs() {
        try {
            val token = PrefsManager.getAuthToken(activity)
            // An empty token closes the screen before any request is made.
            if (token.isEmpty()) {
                activity.finish()
                return
            }

            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")

            val response = api.reunionDestined(
                ReunionDestinedRequest(token)
            )

            // Requires HTTP success and ok true; the pairs are read from the body's data.
            if (response.isSuccessful && response.body()?.ok == true) {
                val body = response.body()

                val pairs = ArrayList<DestinedPair>(DestinedPair.listFrom(body?.data))

                if (pairs.isEmpty()) {
                    DestinedMatchActivity.showEmptyPairs(activity)
                } else {
                    DestinedMatchActivity.bindPairs(activity, pairs)
                    activity.showContentState()
                }
            } else {
                DestinedMatchActivity.showEmptyPairs(activity)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation is not turned into the empty
            // state by the general catch below.
            throw e
        } catch (e: java.lang.Exception) {
            DestinedMatchActivity.showEmptyPairs(activity)
        }
    }
}
