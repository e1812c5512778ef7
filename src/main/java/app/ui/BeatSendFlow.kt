/*
 * Runs the beat-search screen through three steps: two timed steps set the title, fun fact and
 * progress bar, and then a single reunion-start request decides the outcome. On success the
 * returned batch id is saved to app prefs, step 2 completes, a toast shows and the activity
 * finishes. A missing batch id, a failed response or any exception ends at showError instead. It
 * suspends on delay and on the network call, so it must run inside a coroutine.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.BeatSendActivity
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.R
import com.norrenex.app.ReunionStartRequest
import kotlinx.coroutines.delay

suspend fun beatSendFlow(activity: BeatSendActivity, token: String) {
    try {
        activity.activateStep(0)
        activity.tvSearchTitle.text = activity.getString(R.string.beat_departure)
        activity.tvFunFact.text = activity.funFacts[0]
        activity.updateSearchProgress(20)
        // The delays only pace the animation. Step 0 completes before step 1 starts, and step 2
        // starts only after a successful request.
        delay(800)
        activity.completeStep(0)

        delay(400)
        activity.activateStep(1)
        activity.tvSearchTitle.text = activity.getString(R.string.beat_loading_data)
        activity.tvFunFact.text = activity.funFacts[1]
        activity.updateSearchProgress(50)

        // A null Retrofit instance becomes an exception, so the catch block shows the connection
        // error.
        val apiService = ApiClient.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val request = ReunionStartRequest(token)
        val response = apiService.reunionStart(request)

        // Both checks must pass: a 2xx reply whose ok is false or whose body is null takes the
        // error branch.
        if (response.isSuccessful && response.body()?.ok == true) {
            // The batch id is what the dashboard reads back to follow this search.
            val data = response.body()?.data?.takeIf { it.isJsonObject }?.asJsonObject
            // An absent batch_id, a JSON null, or data that is not an object all give null here.
            val batchId = data?.get("batch_id")?.takeIf { !it.isJsonNull }?.asString
            if (batchId == null) {
                activity.showError(activity.getString(R.string.beat_no_matches))
                return
            }
            PrefsManager.getAppPrefs(activity).edit().putString("last_reunion_batch_id", batchId).apply()

            activity.activateStep(2)
            activity.tvSearchTitle.text = activity.getString(R.string.beat_started)
            activity.tvFunFact.text = activity.getString(R.string.beat_check_dashboard)
            activity.updateSearchProgress(100)
            delay(600)
            activity.completeStep(2)
            delay(1200)
            Toast.makeText(activity, activity.getString(R.string.beat_started), Toast.LENGTH_SHORT).show()
            activity.finish()
        } else {
            response.body()?.error
            val errorMessage = ErrorMapper.getErrorMessage(response.body()?.error)
            activity.showError(errorMessage)
        }
    } catch (e: Exception) {
        activity.showError(activity.getString(R.string.common_connection_error))
    }
}
