package com.norrenex.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.j_2
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import app.ui.ApiClientFactory
import core.resumeDashboard
import kotlinx.coroutines.launch
import util.StringUtils

class BeatDashboardActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Does nothing when no session id is set; network and parse errors are logged, not thrown.
         */
        suspend fun BeatDashboardActivity.pollReunionStatus(s: String) {
            val sessionIdValue = sessionId ?: return
            try {
                val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                    ?: throw IllegalStateException("ApiClient not initialized")
                val statusResponse = api.reunionStatus(
                    ReunionStatusRequest(
                        email = s,
                        sessionId = sessionIdValue
                    )
                )
                if (statusResponse.isSuccessful) {
                    val body = statusResponse.body()
                    // Only a successful response whose body has ok true is consumed; anything else
                    // is dropped without notice.
                    if (body?.ok == true) StringUtils.consume(body.data)
                }
            } catch (e: Exception) {
                android.util.Log.e("BeatDashboard", "Poll failed", e)
            }
        }
    }

    /**
     * Bound to the main looper, so posted polls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pollRunnable: j_2? = null
    private var isPolling = false
    private var sessionId: String? = null
    private var matchListContainer: LinearLayout? = null

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beat_dashboard)

        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        val tvMetBeatCount      = findViewById<TextView>(R.id.tvMetBeatCount)
        val tvTotalEncounters   = findViewById<TextView>(R.id.tvTotalEncounters)
        val tvAvgChemistry      = findViewById<TextView>(R.id.tvAvgChemistry)
        val tvDestinedCount     = findViewById<TextView>(R.id.tvDestinedCount)
        val progressCard        = findViewById<CardView>(R.id.progressCard)
        val progressBar         = findViewById<ProgressBar>(R.id.progressBar)
        val tvProgressPct       = findViewById<TextView>(R.id.tvProgressPct)
        val tvStageLabel        = findViewById<TextView>(R.id.tvStageLabel)
        matchListContainer      = findViewById(R.id.matchListContainer)

        findViewById<View>(R.id.btnGoMain).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Tied to the activity lifecycle, so the work is cancelled when the activity is destroyed.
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
        // Repeats the pause cleanup in case a poll was scheduled after onPause.
        isPolling = false
        pollRunnable?.let { handler.removeCallbacks(it) }
        pollRunnable = null
    }

    // ── Load top matches from backend ─────────────────────────────────────────

    suspend fun loadTopMatches(email: String, sessionId: String) {
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val resp = api.reunionStatus(
                ReunionStatusRequest(email = email, sessionId = sessionId)
            )
            if (resp.isSuccessful) {
                val body = resp.body()
                if (body?.ok == true) {
                    StringUtils.consume(body.data)
                    val matches = emptyList<View>()
                    // The call may finish off the main thread, so views are only changed through
                    // runOnUiThread.
                    runOnUiThread {
                        // The container is cleared first so a reload replaces entries instead of
                        // appending.
                        matchListContainer?.removeAllViews()
                        matches.forEach { matchListContainer?.addView(it) }
                    }
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("BeatDashboard", "Failed to load top matches", e)
        }
    }
}
