/*
 * Loads a user's mission list and shows the completed share, both as a percentage on the progress
 * bar and as a done/total text. Any failure is swallowed and leaves the views as they were.
 */
package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.MainActivity
import android.widget.ProgressBar
import android.widget.TextView
import com.norrenex.app.R
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadMissionProgress(userId: Int, activity: MainActivity, twinReady: Boolean) {
    try {
        val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val response = api.getMissionList(userId)
        if (response.isSuccessful && response.body()?.ok == true) {
            // Mission progress: the share of missions whose status is "completed".
            val missions = response.body()?.data?.asJsonObject?.getAsJsonArray("missions") ?: return
            // A mission with no status counts as not done.
            val done = missions.count { it.asJsonObject.get("status")?.asString == "completed" }
            val total = missions.size()
            // Integer division truncates, so 2 of 3 gives 66. An empty list gives 0 instead of
            // dividing by zero.
            activity.findViewById<ProgressBar>(R.id.progressMission).progress = if (total > 0) done * 100 / total else 0
            activity.findViewById<TextView>(R.id.tvMissionProgress).text =
                activity.getString(R.string.main_mission_progress_format, done, total)
        }
    } catch (_: Exception) {}
}
