/*
 * Shows the progress of a background analysis run. onCreate either starts AnalysisService with the
 * user id, or rebuilds the view from the analysis_state preferences when a run is active, the
 * screen was recreated or it was opened from the notification. While the activity is started, two
 * receivers listen for the service's progress and complete broadcasts, and on restart or a new
 * intent the stored state is read again to catch what was missed. Each of showLoading, showSuccess
 * and showError leaves one of the three containers visible, and the four step rows follow
 * STEP_LABELS by index.
 */
package com.norrenex.app

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.AnalysisLoadingClickListener
import app.ui.AnalysisResultReceiver
import app.ui.ApiClientFactory

/**
 * 나의 비트 생성 진행 화면. Starts AnalysisService and follows its progress and result broadcasts;
 * opened from the mission list (extra user_id) or from the service's notification.
 */
class AnalysisLoadingActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Four labels, one per step row: index i names stepViews[i], so both lists must keep the
         * same length and order.
         */
        private val STEP_LABELS = arrayOf("대화 내용 수집", "성격 특성 추출", "나의 비트 생성", "정확도 검증")
    }

    /**
     * Zero means no user is known: the user_id extra is tried first, then current_user_id from
     * destiny_prefs, and zero is passed on to the service if both are missing.
     */
    @JvmField
    var currentUserId: Int = 0

    lateinit var tvMainTitle: TextView
    lateinit var tvSubHint: TextView
    lateinit var loadingContainer: View
    lateinit var errorContainer: View
    lateinit var successContainer: View
    lateinit var progressBar: ProgressBar
    lateinit var tvPercent: TextView
    lateinit var tvErrorMessage: TextView
    lateinit var stepViews: List<TextView>

    /**
     * Built with ids 1 and 0 and registered in onStart for ACTION_PROGRESS and ACTION_COMPLETE
     * respectively; the same instances are unregistered in onStop.
     */
    private val progressReceiver = AnalysisResultReceiver(this, 1)
    private val completeReceiver = AnalysisResultReceiver(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analysis_loading)
        ApiClientFactory.initRetrofit(this)

        currentUserId = intent.getIntExtra("user_id", 0)
        if (currentUserId == 0) {
            currentUserId = getSharedPreferences("destiny_prefs", MODE_PRIVATE).getInt("current_user_id", 0)
        }

        tvMainTitle = findViewById(R.id.tvMainTitle)
        tvSubHint = findViewById(R.id.tvSubHint)
        loadingContainer = findViewById(R.id.loadingContainer)
        errorContainer = findViewById(R.id.errorContainer)
        successContainer = findViewById(R.id.successContainer)
        progressBar = findViewById(R.id.progressBar)
        tvPercent = findViewById(R.id.tvPercent)
        tvErrorMessage = findViewById(R.id.tvErrorMessage)
        stepViews = listOf(
            findViewById(R.id.tvStep1), findViewById(R.id.tvStep2),
            findViewById(R.id.tvStep3), findViewById(R.id.tvStep4)
        )

        // Listener id 0 serves the retry button and id 1 the view-result button.
        findViewById<Button>(R.id.btnRetry).setOnClickListener(AnalysisLoadingClickListener(this, 0))
        findViewById<Button>(R.id.btnViewResult).setOnClickListener(AnalysisLoadingClickListener(this, 1))

        // A run already going (or one opened from its notification) is followed, not restarted.
        if (savedInstanceState == null && !intent.getBooleanExtra("from_notification", false)
            && !AnalysisService.isActive) {
            startAnalysis()
        } else {
            restoreState()
        }
    }

    /**
     * Receivers live from onStart to onStop, so broadcasts arrive only while the screen is
     * started; onRestart reads the stored state to cover the gap.
     */
    override fun onStart() {
        super.onStart()
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.registerReceiver(progressReceiver, IntentFilter(AnalysisService.ACTION_PROGRESS))
        broadcastManager.registerReceiver(completeReceiver, IntentFilter(AnalysisService.ACTION_COMPLETE))
    }

    override fun onRestart() {
        super.onRestart()
        // Broadcasts sent while the screen was stopped were missed; the stored state has them.
        restoreState()
    }

    override fun onStop() {
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.unregisterReceiver(progressReceiver)
        broadcastManager.unregisterReceiver(completeReceiver)
        super.onStop()
    }

    /**
     * setIntent makes later getIntent calls see the new extras before the state is redrawn.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        restoreState()
    }

    /**
     * Rows and bar are reset before the service starts, so a retry does not show the previous
     * run's steps.
     */
    private fun startAnalysis() {
        resetProgressUi()
        startForegroundService(Intent(this, AnalysisService::class.java).putExtra("user_id", currentUserId))
    }

    /** Shows what analysis_state says: the running step, the last result, or starts a new run. */
    private fun restoreState() {
        val state = getSharedPreferences("analysis_state", MODE_PRIVATE)
        when {
            AnalysisService.isActive -> {
                showLoading()
                val step = state.getInt("current_step", 0)
                // Rows before the current step are marked done, capped at four. Step 3 marks rows
                // 0 and 1 done and row 2 in progress. Step 5 marks all four done and none in
                // progress. Step 1 only marks row 0 in progress, and step 0 marks nothing.
                for (i in 0 until minOf(step - 1, 4)) markStepDone(i)
                if (step in 1..4) markStepInProgress(step - 1)
                // The stored percent is shown as it is, with no clamping.
                animateProgress(state.getInt("current_progress", 0))
            }
            // last_success decides only when no run is active. True shows success, and false with
            // the key present shows the stored error or a fallback text. An absent key means no
            // run has finished, so a new one starts.
            state.getBoolean("last_success", false) -> showSuccess()
            state.contains("last_success") -> showError(state.getString("last_error", null) ?: "알 수 없는 오류")
            else -> startAnalysis()
        }
    }

    private fun showLoading() {
        loadingContainer.visibility = View.VISIBLE
        errorContainer.visibility = View.GONE
        successContainer.visibility = View.GONE
    }

    fun showSuccess() {
        loadingContainer.visibility = View.GONE
        errorContainer.visibility = View.GONE
        successContainer.visibility = View.VISIBLE
    }

    fun showError(msg: String) {
        tvErrorMessage.text = msg
        loadingContainer.visibility = View.GONE
        successContainer.visibility = View.GONE
        errorContainer.visibility = View.VISIBLE
    }

    /**
     * index must be 0 to 3; anything else throws from the list or array lookup.
     */
    fun markStepDone(index: Int) {
        val view = stepViews[index]
        view.text = "✓ " + STEP_LABELS[index]
        view.setTextColor(ContextCompat.getColor(this, R.color.leaf_main))
    }

    fun markStepInProgress(index: Int) {
        val view = stepViews[index]
        view.text = "● " + STEP_LABELS[index]
        view.setTextColor(ContextCompat.getColor(this, R.color.analysis_step_active))
    }

    /**
     * With animate true the bar moves smoothly to the value, and the text shows the same number,
     * e.g. 40 gives 40%.
     */
    fun animateProgress(progress: Int) {
        progressBar.setProgress(progress, true)
        tvPercent.text = "$progress%"
    }

    /**
     * Every row gets the hollow marker and hint color, and the bar, percent and titles go back to
     * their starting text.
     */
    fun resetProgressUi() {
        showLoading()
        for ((i, view) in stepViews.withIndex()) {
            view.text = "○ " + STEP_LABELS[i]
            view.setTextColor(ContextCompat.getColor(this, R.color.text_hint_dark))
        }
        progressBar.progress = 0
        tvPercent.text = "0%"
        tvMainTitle.text = "나의 비트를 준비하고 있어요"
        tvSubHint.text = "잠시만 기다려 주세요"
    }
}
