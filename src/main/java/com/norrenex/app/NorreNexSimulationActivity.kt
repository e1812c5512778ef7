/*
 * Drives one screen through four phases (intro, running, results and error) by switching which of
 * four containers is visible. onCreate binds the buttons, starts a looping pulse animation and
 * lists the candidate names parsed from the candidates_json extra. Both start and retry call
 * showRunning, which stops the pulse, schedules a 4 s rotation of status texts on a main-thread
 * handler, and launches runSimulation in lifecycleScope. runSimulation starts a batch, then polls
 * it every 2 s, redrawing progress on each poll. It ends in showResults or showError, and both of
 * those remove the rotation callback; onDestroy removes it as well and cancels the pulse.
 */
package com.norrenex.app

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui.ApiClientFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import android.content.Intent
import app.ui.ApiClient
import app.ui.ErrorMapper
import app.ui.PrefsManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class NorreNexSimulationActivity : AppCompatActivity() {

    companion object {
        const val NONE_VALUE = 0
    }

    private lateinit var introContainer: ScrollView
    private lateinit var runningContainer: ScrollView
    private lateinit var resultsContainer: LinearLayout
    private lateinit var errorContainer: LinearLayout

    private lateinit var funFactText: TextView

    /**
     * Built and started in onCreate, then cancelled by showRunning and onDestroy.
     */
    private var pulseAnimator: AnimatorSet? = null

    /**
     * Bound to the main looper, so progressRunnable runs on the UI thread and may set funFactText
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Replaced on each showRunning and kept so that showError, showResults and onDestroy can
     * remove it from the handler.
     */
    private var progressRunnable: Runnable? = null
    /**
     * Never reset, so a retry continues the rotation from where the last run stopped.
     */
    private var factIndex = 0

    private var candidateCount = 0
    private var candidates: List<Map<String, Any>> = emptyList()

    /**
     * Rotated by updateProgress. Because factIndex is raised before use, index 0 appears only
     * after the list wraps.
     */
    private val funFacts = listOf(
        "AI 트윈이 카페 소개팅 중이에요",
        "가치관 대화 시나리오를 경험하고 있어요",
        "갈등 상황에서 반응을 분석 중이에요",
        "서로의 미래 계획을 나누고 있어요",
        "부모님 반대 상황에서의 반응을 관찰 중이에요",
        "Hang the DJ 상호 선택 시뮬레이션 중...",
        "금전 감각이 비슷한지 테스트 중이에요",
        "신뢰 시험 시나리오를 경험하고 있어요"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiClientFactory.initRetrofit(this)
        setContentView(R.layout.activity_destiny_simulation)

        // Bind intro phase views
        introContainer = findViewById(R.id.introContainer)
        val candidatePreviewContainer = findViewById<LinearLayout>(R.id.candidatePreviewContainer)
        val btnStart = findViewById<Button>(R.id.btnStartSimulation)
        val tvIntroCancel = findViewById<TextView>(R.id.tvIntroCancel)
        // Start enters the running phase; cancel on the intro simply finishes the activity.
        btnStart.setOnClickListener { showRunning() }
        tvIntroCancel.setOnClickListener { finish() }

        // Bind running phase views
        runningContainer = findViewById(R.id.runningContainer)
        funFactText = findViewById(R.id.tvSimFunFact)

        // Bind results phase views
        resultsContainer = findViewById(R.id.resultsContainer)
        val btnResultsBack = findViewById<Button>(R.id.btnResultsBack)
        btnResultsBack.setOnClickListener { finish() }

        // Bind error phase views
        errorContainer = findViewById(R.id.errorContainer)
        val btnRetry = findViewById<Button>(R.id.btnRetry)
        val tvErrorBack = findViewById<TextView>(R.id.tvErrorBack)
        // Retry reruns showRunning, which starts a fresh batch through runSimulation instead of
        // resuming the failed one.
        btnRetry.setOnClickListener { showRunning() }
        tvErrorBack.setOnClickListener { finish() }

        // Setup pulse animation
        val pulseOuter = findViewById<View>(R.id.twinPulseOuter)
        val pulseInner = findViewById<View>(R.id.twinPulseInner)
        // Each property runs out and back (1 → 1.3 → 1), so a pass ends where it began and the
        // restart in onAnimationEnd shows no jump.
        val outerScaleX = ObjectAnimator.ofFloat(pulseOuter, "scaleX", 1f, 1.3f, 1f)
        val outerScaleY = ObjectAnimator.ofFloat(pulseOuter, "scaleY", 1f, 1.3f, 1f)
        val outerAlpha = ObjectAnimator.ofFloat(pulseOuter, "alpha", 0.6f, 0.15f, 0.6f)
        val innerScaleX = ObjectAnimator.ofFloat(pulseInner, "scaleX", 1f, 1.1f, 1f)
        val innerScaleY = ObjectAnimator.ofFloat(pulseInner, "scaleY", 1f, 1.1f, 1f)
        val innerAlpha = ObjectAnimator.ofFloat(pulseInner, "alpha", 0.8f, 0.5f, 0.8f)

        pulseAnimator = AnimatorSet().apply {
            playTogether(
                outerScaleX, outerScaleY, outerAlpha,
                innerScaleX, innerScaleY, innerAlpha
            )
            // All six animators share this single 2.5 s pass.
            duration = 2500
            interpolator = AccelerateDecelerateInterpolator()
            // Restarting from onAnimationEnd gives an endless loop; cancel() in showRunning and
            // onDestroy ends it: onAnimationCancel marks it, so the onAnimationEnd that follows
            // does not restart it.
            addListener(object : Animator.AnimatorListener {
                // Set once and never cleared, so after a cancel this set will not loop again even
                // if it is started anew.
                var cancelled = false
                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) start()
                }
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) { cancelled = true }
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }

        // Candidate preview rows from the JSON list passed in the intent
        val candidatesJson = intent.getStringExtra("candidates_json") ?: "[]"
        try {
            val type = object : TypeToken<List<Map<String, Any>>>() {}.type
            val list: List<Map<String, Any>> = Gson().fromJson(candidatesJson, type)
            candidateCount = list.size
            for (candidate in list) {
                val row = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    // These padding values are raw pixels, not dp.
                    setPadding(0, 8, 0, 8)
                }
                val dot = TextView(this).apply {
                    text = "●"
                    setTextColor(ContextCompat.getColor(context, R.color.beet_light))
                    textSize = 10f
                }
                val nameView = TextView(this).apply {
                    // A candidate with no name still gets a row, with an empty label.
                    text = candidate["name"]?.toString() ?: ""
                }
                row.addView(dot)
                row.addView(nameView)
                candidatePreviewContainer.addView(row)
            }
        } catch (e: Exception) {
            // Unreadable candidate data leaves the preview empty
        }
    }

    // ── Phase transitions ──

    fun showRunning() {
        pulseAnimator?.cancel()
        introContainer.visibility = View.GONE
        runningContainer.visibility = View.VISIBLE
        resultsContainer.visibility = View.GONE
        errorContainer.visibility = View.GONE

        // The runnable reposts itself 4 s after each update, so the text keeps rotating until
        // removeCallbacks stops it. The first change comes 4 s after start.
        progressRunnable = Runnable {
            updateProgress()
            handler.postDelayed(progressRunnable!!, 4000)
        }
        handler.postDelayed(progressRunnable!!, 4000)

        // lifecycleScope cancels this coroutine when the activity is destroyed, which ends the
        // poll loop.
        lifecycleScope.launch {
            runSimulation()
        }
    }

    // ── Progress ──

    private fun updateProgress() {
        // The index is raised before use: with 8 facts, successive calls show indices 1, 2 … 7,
        // then 0 on the 8th call.
        factIndex++
        funFactText.text = funFacts[factIndex % funFacts.size]
    }

    // ── Error ──

    private fun showError(message: String) {
        // Stops the fact rotation before the error view is revealed.
        progressRunnable?.let { handler.removeCallbacks(it) }
        introContainer.visibility = View.GONE
        runningContainer.visibility = View.GONE
        resultsContainer.visibility = View.GONE
        errorContainer.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvErrorMessage).text = message
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback keeps the 4 s runnable from firing after the activity is gone.
        progressRunnable?.let { handler.removeCallbacks(it) }
        pulseAnimator?.cancel()
    }

    // ── Simulation run ──

    /**
     * Starts the simulation, then polls its status every 2 s while it runs; done shows the
     * results, any failure the error view.
     */
    private suspend fun runSimulation() {
        try {
            val api = ApiClient.getService()
            val token = PrefsManager.getAuthToken(this)
            // Only the token is sent, so top_n keeps its default of 5.
            val start = api.destinySimStart(NorreNexSimStartRequest(token))
            // Fails on an HTTP error or on any body whose ok is not exactly true, a missing body
            // included. The body's error, possibly null, is passed to ErrorMapper to produce the
            // text.
            if (!start.isSuccessful || start.body()?.ok != true) {
                showError(ErrorMapper.getErrorMessage(start.body()?.error))
                return
            }
            // Expects data to be an object holding batch_id. If it is not, the exception lands in
            // the generic catch below and is shown through showError.
            val batchId = start.body()!!.data!!.asJsonObject.get("batch_id").asString
            // Exits only on done, on failed, or on a failed request. Any other status value, a
            // missing one included, keeps the loop polling.
            while (true) {
                val status = api.destinySimStatus(NorreNexSimStatusRequest(token, batchId))
                if (!status.isSuccessful || status.body()?.ok != true) {
                    showError(ErrorMapper.getErrorMessage(status.body()?.error))
                    return
                }
                val data = status.body()!!.data!!.asJsonObject
                // Progress is redrawn on every poll, the final done or failed one included, before
                // the status is checked.
                showStatus(data)
                when (data.get("status")?.asString) {
                    "done" -> {
                        // A missing results array shows an empty result list rather than an error.
                        showResults(data.getAsJsonArray("results") ?: JsonArray())
                        return
                    }
                    "failed" -> {
                        showError(getString(R.string.sim_error_default))
                        return
                    }
                }
                // Waits 2 s between polls. delay is cancellable, so leaving the activity stops the
                // loop here.
                delay(2000)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Network errors and unexpected JSON shapes land here, and the exception message goes
            // through ErrorMapper.
            showError(ErrorMapper.getErrorMessage(e.message))
        }
    }

    /** Progress bar, percentage and one status row per candidate. */
    private fun showStatus(data: JsonObject) {
        // A missing progress value shows as 0. The same value fills both the bar and the label, so
        // 40 gives "40%".
        val progress = data.get("progress")?.asInt ?: 0
        findViewById<ProgressBar>(R.id.simProgressBar).progress = progress
        findViewById<TextView>(R.id.tvSimPct).text = "$progress%"
        val container = findViewById<LinearLayout>(R.id.candidateStatusContainer)
        // Cleared before each redraw, so each poll replaces the candidate rows instead of
        // appending to them.
        container.removeAllViews()
        for (item in data.getAsJsonArray("candidates") ?: JsonArray()) {
            val candidate = item.asJsonObject
            // Only the exact status done counts as finished; anything else, a missing status
            // included, reads as in progress.
            val done = candidate.get("status")?.asString == "done"
            container.addView(TextView(this).apply {
                text = "${candidate.get("name")?.asString ?: ""} · ${if (done) "완료" else "진행 중"}"
                setPadding(0, 8, 0, 8)
            })
        }
    }

    /** Results phase: one row per simulation, each opening its detail. */
    private fun showResults(results: JsonArray) {
        // The run is over, so the fact rotation stops here as well.
        progressRunnable?.let { handler.removeCallbacks(it) }
        introContainer.visibility = View.GONE
        runningContainer.visibility = View.GONE
        resultsContainer.visibility = View.VISIBLE
        errorContainer.visibility = View.GONE
        // The count comes from the array size, so three results pass 3 as the format argument.
        findViewById<TextView>(R.id.tvResultCount).text = getString(R.string.sim_result_count, results.size())
        val list = findViewById<LinearLayout>(R.id.resultListContainer)
        list.removeAllViews()
        for (item in results) {
            val result = item.asJsonObject
            // simulation_id is required. A missing one throws, and since showResults runs inside
            // runSimulation's try, the error view is shown instead.
            val simulationId = result.get("simulation_id").asString
            list.addView(TextView(this).apply {
                // A missing nickname shows as empty text and a missing compatibility as 0%.
                text = "${result.get("partner_nickname")?.asString ?: ""}  ${result.get("compatibility")?.asInt ?: 0}%"
                textSize = 16f
                setPadding(0, 16, 0, 16)
                // Each listener captures its own row's simulationId, so a tap opens the detail for
                // that result.
                setOnClickListener {
                    startActivity(
                        Intent(this@NorreNexSimulationActivity, SimulationDetailActivity::class.java)
                            .putExtra("simulation_id", simulationId)
                    )
                }
            })
        }
    }
}
