/*
 * Runs the beat-sending screen, which has three panels (confirmation, search and error) and shows
 * one at a time once a search starts or fails. onCreate must run first: it initialises the
 * Retrofit client, binds the views and starts looping pulse animations on the confirmation panel.
 * Those animations are kept in nullable fields so stopAnimations can cancel them. The send and
 * retry buttons both enter startSearch, which checks for an auth token and a saved conditions
 * flag, stops the animations, shows the search panel and launches beatSendFlow with the token. The
 * internal step, progress and error helpers let code outside the class drive that panel through
 * this activity.
 */
package com.norrenex.app

import app.ui.ApiClientFactory
import androidx.core.content.ContextCompat
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.BeatFunOptionsProvider
import app.ui.PrefsManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.beatSendFlow

class BeatSendActivity : AppCompatActivity() {

    /**
     * startSearch, once past its checks, and showError each leave exactly one of these three
     * panels visible; before either runs, visibility comes from the layout.
     */
    private lateinit var confirmContainer: ScrollView
    private lateinit var searchContainer: ScrollView
    private lateinit var errorContainer: LinearLayout

    private lateinit var searchTitle: TextView
    private lateinit var searchProgressBar: ProgressBar
    private lateinit var searchPercentText: TextView
    private lateinit var searchFunFactText: TextView

    /**
     * Parallel lists in step order, indexed 0 to 2 by activateStep and completeStep; any other
     * index throws IndexOutOfBoundsException.
     */
    private lateinit var stepIcons: List<TextView>
    private lateinit var stepTexts: List<TextView>

    /**
     * Each looping animator is kept here so stopAnimations can cancel it and is null once
     * cancelled; highlightAnimators also stays null when no text view sits next to the pulse ring.
     */
    private var pulseAnimators: AnimatorSet? = null
    private var highlightAnimators: AnimatorSet? = null
    private var sendButtonAnimator: ObjectAnimator? = null

    /**
     * The provider object is constructed together with the activity; lazy defers only its result
     * until funFacts is first read, then returns that same value on every later read.
     */
    private val funFactsSource = lazy(BeatFunOptionsProvider(this))

    /** The fun facts the provider builds, made on first use. */
    @Suppress("UNCHECKED_CAST")
    internal val funFacts: List<String> get() = funFactsSource.value as List<String>

    /** The search title and fun-fact views under the names the search flow uses. */
    internal val tvSearchTitle: TextView get() = searchTitle
    internal val tvFunFact: TextView get() = searchFunFactText

    companion object {
        const val INITIAL_STEP = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any click handler is attached, so the client is set up before startSearch
        // can ever be reached.
        ApiClientFactory.initRetrofit(this)
        setContentView(R.layout.activity_beat_send)

        confirmContainer = findViewById(R.id.confirmContainer)
        searchContainer = findViewById(R.id.searchContainer)
        errorContainer = findViewById(R.id.errorContainer)

        // Send and retry both go through startSearch, so a retry repeats the token and conditions
        // checks; cancel and the error panel's back link only finish the activity.
        findViewById<Button>(R.id.btnSendBeat).setOnClickListener { startSearch() }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { finish() }

        searchTitle = findViewById(R.id.tvSearchTitle)
        searchProgressBar = findViewById(R.id.searchProgressBar)
        searchPercentText = findViewById(R.id.tvSearchPct)
        searchFunFactText = findViewById(R.id.tvSearchFunFact)
        stepIcons = listOf(findViewById(R.id.tvStep1Icon), findViewById(R.id.tvStep2Icon), findViewById(R.id.tvStep3Icon))
        stepTexts = listOf(findViewById(R.id.tvStep1Text), findViewById(R.id.tvStep2Text), findViewById(R.id.tvStep3Text))

        findViewById<Button>(R.id.btnRetry).setOnClickListener { startSearch() }
        findViewById<TextView>(R.id.tvErrorBack).setOnClickListener { finish() }

        // Animated pulse background
        startPulseAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pulse animators repeat forever, so they are cancelled here; otherwise they would
        // keep running against this activity's views after it is destroyed.
        stopAnimations()
    }

    /**
     * Animated pulse ripple.
     */
    private fun startPulseAnimation() {
        // Outer ring and inner glow use different periods, 2400 ms and 1800 ms, and each reverses,
        // so scale goes from 1 to 1.35 (outer) or 1.12 (inner) and back, fading as it grows.
        val outerRing = findViewById<View>(R.id.beatPulseOuter)
        val innerGlow = findViewById<View>(R.id.beatPulseInner)

        val outerScaleX = ObjectAnimator.ofFloat(outerRing, View.SCALE_X, 1f, 1.35f).apply {
            duration = 2400; repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE; interpolator = AccelerateDecelerateInterpolator()
        }
        val outerScaleY = ObjectAnimator.ofFloat(outerRing, View.SCALE_Y, 1f, 1.35f).apply {
            duration = 2400; repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE; interpolator = AccelerateDecelerateInterpolator()
        }
        val outerAlpha = ObjectAnimator.ofFloat(outerRing, View.ALPHA, 0.6f, 0.12f).apply {
            duration = 2400; repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE; interpolator = AccelerateDecelerateInterpolator()
        }

        val innerScaleX = ObjectAnimator.ofFloat(innerGlow, View.SCALE_X, 1f, 1.12f).apply {
            duration = 1800; repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE; interpolator = AccelerateDecelerateInterpolator()
        }
        val innerScaleY = ObjectAnimator.ofFloat(innerGlow, View.SCALE_Y, 1f, 1.12f).apply {
            duration = 1800; repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE; interpolator = AccelerateDecelerateInterpolator()
        }
        val innerAlpha = ObjectAnimator.ofFloat(innerGlow, View.ALPHA, 0.85f, 0.45f).apply {
            duration = 1800; repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE; interpolator = AccelerateDecelerateInterpolator()
        }

        // playTogether starts all six at once; full cycles are 4800 ms and 3600 ms, so the two
        // rings drift out of phase and line up again every 14400 ms.
        val set = AnimatorSet().apply {
            playTogether(outerScaleX, outerScaleY, outerAlpha, innerScaleX, innerScaleY, innerAlpha)
            start()
        }
        pulseAnimators = set

        // 텍스트도 약간 펄스 하이라이트
        val parentLayout = outerRing.parent as? ViewGroup
        // Picks the first TextView among the ring's siblings in child order; if the parent is not
        // a ViewGroup or holds no TextView, the text highlight is skipped.
        val heroTextView = parentLayout?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()
        }

        if (heroTextView != null) {
            // OvershootInterpolator(2f) pushes the scale past its end value before settling each
            // half-cycle, and the 300 ms start delay offsets the text from the ring pulse.
            val textScaleX = ObjectAnimator.ofFloat(heroTextView, View.SCALE_X, 1f, 1.18f).apply {
                duration = 600; repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                interpolator = OvershootInterpolator(2f)
            }
            val textScaleY = ObjectAnimator.ofFloat(heroTextView, View.SCALE_Y, 1f, 1.18f).apply {
                duration = 600; repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                interpolator = OvershootInterpolator(2f)
            }
            val highlightSet = AnimatorSet().apply {
                playTogether(textScaleX, textScaleY)
                startDelay = 300
                start()
            }
            highlightAnimators = highlightSet
        }

        // 전송 버튼도 살짝 숨쉬기
        val sendBtn = findViewById<Button>(R.id.btnSendBeat)
        sendButtonAnimator = ObjectAnimator.ofFloat(sendBtn, View.ALPHA, 1f, 0.78f).apply {
            duration = 1600; repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE; interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * Only swaps panels and sets the message; it neither stops the looping animations nor cancels
     * a running search.
     */
    internal fun showError(msg: String) {
        searchContainer.visibility = View.GONE
        confirmContainer.visibility = View.GONE
        errorContainer.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvErrorMessage).text = msg
    }

    fun startSearch() {
        // An empty token ends here with the login-required error panel, before any animation is
        // stopped, so a retry from that panel hits the same check.
        val token = PrefsManager.getAuthToken(this)
        if (token.isEmpty()) {
            showError(getString(R.string.common_login_required))
            return
        }

        // A missing conditions_saved flag counts as false; the user is sent to
        // ConditionFilterActivity while this activity stays beneath it with its animations still
        // running.
        if (!PrefsManager.getEncryptedPrefs(this).getBoolean("conditions_saved", false)) {
            Toast.makeText(this, getString(R.string.beat_conditions_first), Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, ConditionFilterActivity::class.java))
            return
        }

        // 애니메이션 중단
        stopAnimations()

        // Reached only when both checks pass; the error panel is hidden too, so a retry from it
        // lands on the search panel.
        confirmContainer.visibility = View.GONE
        searchContainer.visibility = View.VISIBLE
        errorContainer.visibility = View.GONE

        // Tied to the activity lifecycle, so the search is cancelled if the screen is
        // destroyed midway.
        lifecycleScope.launch {
            beatSendFlow(this@BeatSendActivity, token)
        }
    }

    /**
     * Calling this again does nothing harmful, because each field is already null after the first
     * cancel.
     */
    private fun stopAnimations() {
        pulseAnimators?.cancel()
        pulseAnimators = null
        highlightAnimators?.cancel()
        highlightAnimators = null
        sendButtonAnimator?.cancel()
        sendButtonAnimator = null
    }

    /**
     * Plays a fixed, timed three-step sequence in which each step is activated, held, then
     * completed as the bar moves through 0, 25, 50, 80 and 100. The waits add up to 15000 ms
     * before 100% and 17000 ms before finish.
     */
    private suspend fun runSearch(token: String) {
        // The array needs at least three entries, since indexes 0 to 2 are read.
        val subtitles = resources.getStringArray(R.array.beat_search_subtitles)

        // === Step 1: 비트 송출 ===
        activateStep(0)
        updateSearchProgress(0)
        searchTitle.text = subtitles[0]
        delay(4000)

        completeStep(0)
        updateSearchProgress(25)
        searchTitle.text = subtitles[1]
        activateStep(1)

        // === Step 2: 스캔 ===
        delay(6000)

        completeStep(1)
        updateSearchProgress(50)
        searchTitle.text = subtitles[2]
        activateStep(2)

        // === Step 3: 탐색 결과 ===
        delay(3000) // 분석 중

        completeStep(2)
        updateSearchProgress(80)

        searchProgressBar.progress = 90

        delay(1500)

        // 약간의 완료 딜레이
        delay(500)
        updateSearchProgress(100)

        // 요약 표시
        val newMatches = intent.getIntExtra("match_count", -1)
        val totalTransmitted = intent.getIntExtra("total_transmitted", -1)
        val summary = if (newMatches >= 0) {
            "새 매칭 ${newMatches}건  |  누적 전송 ${totalTransmitted}회"
        } else {
            val doneText = if (totalTransmitted > 0) {
                getString(R.string.beat_send_total_transmitted, totalTransmitted)
            } else {
                getString(R.string.beat_search_done)
            }
            doneText
        }
        // The safe call leaves the summary unset if the layout has no tvSearchSummary.
        findViewById<TextView>(R.id.tvSearchSummary)?.text = summary

        // 잠시 보여주기
        delay(2000)
        finish()
    }

    @Suppress("DEPRECATION")
    internal fun updateSearchProgress(target: Int) {
        val animator = ObjectAnimator.ofInt(searchProgressBar, "progress", searchProgressBar.progress, target)
        animator.duration = 600
        animator.interpolator = DecelerateInterpolator()
        animator.start()
        searchPercentText.text = "${target}%"
    }

    /**
     * Marks one step as current with the active background, main colour and bold label, and pops
     * its icon from 0.7 to full size over 300 ms; other steps are left as they are.
     */
    internal fun activateStep(index: Int) {
        val icon = stepIcons[index]
        val text = stepTexts[index]

        icon.setBackgroundResource(R.drawable.bg_step_circle_active)
        icon.setTextColor(ContextCompat.getColor(this, R.color.beet_main))
        text.setTextColor(ContextCompat.getColor(this, R.color.beet_main))
        text.setTypeface(null, Typeface.BOLD)

        icon.scaleX = 0.7f
        icon.scaleY = 0.7f
        icon.animate().scaleX(1f).scaleY(1f)
            .setDuration(300)
            .setInterpolator(OvershootInterpolator())
            .start()
    }

    /**
     * Swaps the icon text for a check mark and chains two animations through withEndAction, 0.5 to
     * 1.15 in 200 ms and then back to 1 in 150 ms, so the icon bounces once. Only the label colour
     * changes, so any bold typeface from activateStep stays.
     */
    internal fun completeStep(index: Int) {
        val icon = stepIcons[index]
        val text = stepTexts[index]

        icon.setBackgroundResource(R.drawable.bg_step_circle_done)
        icon.text = "✓"
        icon.setTextColor(Color.WHITE)
        text.setTextColor(ContextCompat.getColor(this, R.color.leaf_deep))

        icon.scaleX = 0.5f
        icon.scaleY = 0.5f
        icon.animate().scaleX(1.15f).scaleY(1.15f)
            .setDuration(200)
            .setInterpolator(OvershootInterpolator())
            .withEndAction {
                icon.animate().scaleX(1f).scaleY(1f)
                    .setDuration(150)
                    .start()
            }
            .start()
    }
}
