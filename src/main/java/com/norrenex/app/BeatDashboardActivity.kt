/*
 * Shows the user's reunion counters and the progress of one followed batch, then lists that
 * batch's matches once it stops running. Status JSON passes through showMyStatus or
 * showBatchStatus into showProgress, which records batchState. After each pollReunionStatus call,
 * startPolling reads batchState to decide whether to repost itself on the main-thread handler or
 * to call loadTopMatches. The batchId, isPolling and pollRunnable fields are shared by the polling
 * loop and the lifecycle callbacks, and onPause and onDestroy clear them so a pending loop ends.
 */
package com.norrenex.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import app.ui.ApiClientFactory
import app.ui.PrefsManager
import core.resumeDashboard
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class BeatDashboardActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Does nothing when no batch id is set; network and parse errors are logged, not thrown.
         */
        suspend fun BeatDashboardActivity.pollReunionStatus(token: String) {
            // The batch id is read once here, so a later change to batchId only affects the next
            // poll.
            val followedBatchId = batchId ?: return
            try {
                // If no Retrofit instance exists, this throws into the catch below, so the call
                // only logs.
                val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                    ?: throw IllegalStateException("ApiClient not initialized")
                val statusResponse = api.reunionStatus(
                    ReunionStatusRequest(
                        token,
                        followedBatchId
                    )
                )
                if (statusResponse.isSuccessful) {
                    val body = statusResponse.body()
                    // Only a successful response with ok == true and object-shaped data updates
                    // the screen. In every other case batchState keeps its previous value, so a
                    // failed poll of a running batch keeps the loop going.
                    if (body?.ok == true) body.data?.takeIf { it.isJsonObject }?.let { showBatchStatus(it.asJsonObject) }
                }
            } catch (e: Exception) {
                android.util.Log.e("BeatDashboard", "Poll failed", e)
            }
        }
    }

    /**
     * Bound to the main looper, so the poll runnable and its reposts run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pollRunnable: Runnable? = null
    private var isPolling = false
    /**
     * Set from the "batch_id" field in showMyStatus. startPolling returns at once while this is
     * null.
     */
    var batchId: String? = null
    private var matchListContainer: LinearLayout? = null

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any API call in this activity. Otherwise the later calls throw and only log.
        ApiClientFactory.initRetrofit(this)
        setContentView(R.layout.activity_beat_dashboard)

        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        matchListContainer      = findViewById(R.id.matchListContainer)

        findViewById<View>(R.id.btnGoMain).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { resumeDashboard() }
    }

    override fun onPause() {
        super.onPause()
        // Stop polling
        isPolling = false
        pollRunnable?.let { handler.removeCallbacks(it) }
        pollRunnable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        isPolling = false
        pollRunnable?.let { handler.removeCallbacks(it) }
        pollRunnable = null
    }

    // ── Load top matches from backend ─────────────────────────────────────────

    suspend fun loadTopMatches(token: String, batchId: String) {
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val resp = api.reunionStatus(
                ReunionStatusRequest(token, batchId)
            )
            if (resp.isSuccessful) {
                val body = resp.body()
                if (body?.ok == true) {
                    // Parsing runs inside the try, so a "matches" entry that is not an object
                    // throws and is logged, and the current list stays as it is.
                    val matches = matchRows(body.data)
                    // Views are changed only on the UI thread. The container is emptied first, so
                    // an empty result clears the old rows.
                    runOnUiThread {
                        matchListContainer?.removeAllViews()
                        matches.forEach { matchListContainer?.addView(it) }
                    }
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("BeatDashboard", "Failed to load top matches", e)
        }
    }

    // ── Showing the server's numbers ─────────────────────────────────────────

    /** State of the batch being followed ("running" or "done"), from the last status read. */
    var batchState: String? = null

    /**
     * An absent key or a JSON null gives null. Callers then fall back to 0 or an empty string.
     */
    private fun JsonObject.int(key: String): Int? = get(key)?.takeIf { !it.isJsonNull }?.asInt
    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    /** Fills the counters from `reunion/my-status` and follows its latest batch, if any. */
    fun showMyStatus(data: JsonObject) {
        findViewById<TextView>(R.id.tvMetBeatCount).text = (data.int("met_beat_count") ?: 0).toString()
        findViewById<TextView>(R.id.tvTotalEncounters).text = (data.int("total_encounters") ?: 0).toString()
        findViewById<TextView>(R.id.tvAvgChemistry).text = getString(R.string.dash_percent, data.int("avg_chemistry") ?: 0)
        findViewById<TextView>(R.id.tvDestinedCount).text = (data.int("destined_count") ?: 0).toString()
        // The field is overwritten only when the key is present, so a response without "batch_id"
        // keeps the batch already followed.
        data.str("batch_id")?.let { batchId = it }
        showProgress(data.str("batch_state"), data.int("progress") ?: 0, data.str("stage"))
    }

    /** Shows a batch's progress from `reunion/status`. */
    fun showBatchStatus(data: JsonObject) {
        showProgress(data.str("state"), data.int("progress") ?: 0, data.str("stage"))
    }

    private fun showProgress(state: String?, progress: Int, stage: String?) {
        // startPolling reads this value to decide whether to keep polling.
        batchState = state
        // The progress card shows only while a batch runs.
        findViewById<CardView>(R.id.progressCard).visibility = if (state == "running") View.VISIBLE else View.GONE
        findViewById<ProgressBar>(R.id.progressBar).progress = progress
        findViewById<TextView>(R.id.tvProgressPct).text = getString(R.string.dash_percent, progress)
        findViewById<TextView>(R.id.tvStageLabel).text = stage ?: ""
    }

    /** One row per match of the batch: nickname and chemistry. */
    private fun matchRows(data: JsonElement?): List<View> {
        // A missing "matches" array or non-object data gives no rows.
        val matches = data?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("matches") ?: return emptyList()
        return matches.map { item ->
            val match = item.asJsonObject
            TextView(this).apply {
                text = "${match.str("nickname") ?: ""} · 케미 ${match.int("chemistry") ?: 0}%"
                textSize = 16f
                setPadding(0, 16, 0, 16)
            }
        }
    }

    /** Polls the followed batch every 3 s while the screen is shown; when it is done, loads its top matches. */
    fun startPolling() {
        // The id is copied into a local, so loadTopMatches below uses the batch that was being
        // followed when polling began.
        val batchId = this.batchId ?: return
        // This guard keeps a second call from starting a second, parallel loop.
        if (isPolling) return
        isPolling = true
        val runnable = object : Runnable {
            override fun run() {
                lifecycleScope.launch {
                    val token = PrefsManager.getAuthToken(this@BeatDashboardActivity)
                    pollReunionStatus(token)
                    // onPause or onDestroy may have run while the request was in flight, and then
                    // the loop ends here.
                    if (!isPolling) return@launch
                    if (batchState == "running") {
                        // Reposts through the field rather than the local, so nothing is scheduled
                        // once the lifecycle callbacks have nulled it.
                        pollRunnable?.let { handler.postDelayed(it, 3000) }
                    } else {
                        // Any state other than "running", including null, ends the loop and loads
                        // the top matches once.
                        isPolling = false
                        pollRunnable = null
                        loadTopMatches(token, batchId)
                    }
                }
            }
        }
        pollRunnable = runnable
        handler.post(runnable)
    }
}
