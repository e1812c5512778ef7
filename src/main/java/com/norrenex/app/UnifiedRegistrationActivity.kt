/*
 * Hosts a four-page registration wizard in a ViewPager2 with swiping turned off, so pages change
 * only through the shared navigation listener, the back key or code. onCreate binds the views and
 * picks where to start: users with a complete profile see a loading view while fetchProfile runs
 * for the stored user id, and showContent then reveals the pager on the first unfinished step;
 * other users resume from the saved completed_step. Each page change sets currentStep, which
 * drives the step circles, connectors and progress text. The option maps and lists are read by the
 * step fragments, which are looked up by tag.
 */
package com.norrenex.app

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.launch
import app.ui.ApiClientFactory
import app.ui.PrefsManager
import app.ui.RegNavClickListener
import app.ui.RegPagerAdapter
import app.ui.fetchProfile

class UnifiedRegistrationActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_STEP = 0
    }

    /**
     * Region label to a pair of Doubles, keyed by the same text the region choice shows.
     */
    @JvmField
    val regionCoordinates: Map<String, Pair<Double, Double>> = mapOf(
        "서울" to Pair(37.5665, 126.978),
        "경기/인천" to Pair(37.4138, 126.7168),
        "부산" to Pair(35.1796, 129.0756),
        "대구" to Pair(35.8714, 128.6014),
        "대전" to Pair(36.3504, 127.3845),
        "광주" to Pair(35.1595, 126.8526),
        "제주" to Pair(33.4996, 126.5312),
        "기타" to Pair(36.5, 127.5)
    )

    /**
     * Each label maps to inclusive lower and upper ages, so "20대 초반 (20~24)" gives (20, 24).
     */
    @JvmField
    val ageRanges: Map<String, Pair<Int, Int>> = mapOf(
        "20대 초반 (20~24)" to Pair(20, 24),
        "20대 후반 (25~29)" to Pair(25, 29),
        "30대 초반 (30~34)" to Pair(30, 34),
        "30대 후반 (35~39)" to Pair(35, 39),
        "40대 (40~49)" to Pair(40, 49)
    )

    val mbtiTypes: List<String> = listOf(
        "INTJ", "INTP", "ENTJ", "ENTP", "INFJ", "INFP", "ENFJ", "ENFP",
        "ISTJ", "ISFJ", "ESTJ", "ESFJ", "ISTP", "ISFP", "ESTP", "ESFP"
    )

    /**
     * Nine entries, "1번 유형" through "9번 유형".
     */
    val enneagramTypes: List<String> = (1..9).map { "${it}번 유형" }

    /**
     * Ten entries: "없음" at index 0, then "1번" to "9번" at indexes 1 to 9.
     */
    val wingOptions: List<String> = listOf("없음") + (1..9).map { "${it}번" }

    // The maps and lists above under the names the step fragments read them by.
    val ageGroupMap: Map<String, Pair<Int, Int>> get() = ageRanges
    val regionMap: Map<String, Pair<Double, Double>> get() = regionCoordinates
    /**
     * Builds a new ArrayList from enneagramTypes on every read, so changes made by a caller do not
     * reach the source list.
     */
    val enneagramOptions: ArrayList<String> get() = ArrayList(enneagramTypes)

    /**
     * Index 0 is the unknown entry and indexes 1 to 12 are the two-hour blocks that birthHourOf
     * converts.
     */
    val birthHourOptions: List<String> = listOf(
        "모름 (대략적 분석)", "자시 (23:00~01:00)",
        "축시 (01:00~03:00)", "인시 (03:00~05:00)", "묘시 (05:00~07:00)",
        "진시 (07:00~09:00)", "사시 (09:00~11:00)", "오시 (11:00~13:00)",
        "미시 (13:00~15:00)", "신시 (15:00~17:00)", "유시 (17:00~19:00)",
        "술시 (19:00~21:00)", "해시 (21:00~23:00)"
    )

    lateinit var viewPager: ViewPager2
    lateinit var btnPrev: Button
    lateinit var btnNext: Button

    lateinit var stepCircles: List<TextView>
    lateinit var stepLabels: List<TextView>
    lateinit var connectors: List<View>
    lateinit var progressBar: ProgressBar
    lateinit var tvStepProgress: TextView
    lateinit var loadingContainer: View
    /**
     * Set once in onCreate from PrefsManager.isProfileComplete, and it decides between the
     * profile-fetch path and the resume path.
     */
    var isRegisteredUser = false
    /**
     * Mirrors the pager position and is set in onPageSelected; onBackPressed and
     * updateStepIndicator both read it.
     */
    @JvmField
    var currentStep = 0

    /** ViewPager2 stores its fragments under the tag "f<position>" */
    fun findRegFragment(position: Int): BaseRegFragment? =
        supportFragmentManager.findFragmentByTag("f$position") as? BaseRegFragment

    /** The step fragment under the name the navigation listener calls it by. */
    fun getFragment(position: Int): BaseRegFragment? = findRegFragment(position)

    /**
     * Back steps one page at a time and leaves the activity only from the first page.
     */
    override fun onBackPressed() {
        if (currentStep > 0) {
            viewPager.setCurrentItem(currentStep - 1, true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unified_registration)

        ApiClientFactory.initRetrofit(this)
        isRegisteredUser = PrefsManager.isProfileComplete(this)

        viewPager = findViewById(R.id.viewPager)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        loadingContainer = findViewById(R.id.loadingContainer)

        stepCircles = listOf(
            findViewById(R.id.tvStep1), findViewById(R.id.tvStep2),
            findViewById(R.id.tvStep3), findViewById(R.id.tvStep4)
        )
        stepLabels = listOf(
            findViewById(R.id.tvStep1Label), findViewById(R.id.tvStep2Label),
            findViewById(R.id.tvStep3Label), findViewById(R.id.tvStep4Label)
        )
        connectors = listOf(
            findViewById(R.id.connector12), findViewById(R.id.connector23),
            findViewById(R.id.connector34)
        )
        progressBar = findViewById(R.id.progressSteps)
        tvStepProgress = findViewById(R.id.tvStepProgress)

        val adapter = RegPagerAdapter(this)
        viewPager.adapter = adapter
        // With swiping off, the page-change callback fires only for page moves made in code.
        viewPager.isUserInputEnabled = false

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Set before updateStepIndicator runs, because the indicator reads currentStep.
                currentStep = position
                updateStepIndicator()
            }
        })

        // Both buttons use one listener type, told apart by the integer passed in.
        btnPrev.setOnClickListener(RegNavClickListener(this, 0))
        btnNext.setOnClickListener(RegNavClickListener(this, 1))

        if (isRegisteredUser) {
            loadingContainer.visibility = View.VISIBLE
            viewPager.visibility = View.GONE
            // A stored id of 0 counts as no user, so the fetch is skipped and the content is shown
            // right away.
            val userId = getSharedPreferences("destiny_prefs", Context.MODE_PRIVATE).getInt("current_user_id", 0)
            if (userId != 0) {
                lifecycleScope.launch { fetchProfile(userId) }
            } else {
                showContent()
            }
        } else {
            val savedStep = PrefsManager.getRegistrationPrefs(this).getInt("completed_step", 0)
            // Here the saved value is used directly as the page index; 0 or anything outside 1..3
            // leaves the pager on page 0.
            if (savedStep in 1..3) {
                viewPager.setCurrentItem(savedStep, false)
            }
        }
    }

    /**
     * A disabled button ignores taps while a request is running, and its label switches between
     * the two texts.
     */
    fun setNextButtonLoading(loading: Boolean) {
        btnNext.isEnabled = !loading
        btnNext.text = if (loading) "등록 중..." else "등록 완료"
    }

    /** 프로필 fetch 완료 후 로딩 숨기고 콘텐츠 표시 */
    fun showContent() {
        loadingContainer.visibility = View.GONE
        viewPager.visibility = View.VISIBLE
        // reduced_data_step 기준으로 첫 미완료 페이지로 이동
        viewPager.post {
            val targetStep = if (PrefsManager.isReducedDataMode(this)) {
                PrefsManager.getRegistrationPrefs(this)
                    .getInt(PrefsManager.KEY_REDUCED_DATA_STEP, 0)
            } else {
                getSharedPreferences("registration_draft", Context.MODE_PRIVATE)
                    .getInt("completed_step", 0) + 1
            }
            // In reduced-data mode the saved step is used as is; otherwise one is added to
            // completed_step. targetStep is the 1-based step, so completed_step 2 gives targetStep = 3, page 2.
            val targetPage: Int? = targetStep - 1
            // The pager keeps the page inside its four pages.
            if (targetPage != null && targetPage < 13) { viewPager.setCurrentItem(targetPage, false) }
        }
    }

    /** Birth-hour dropdown index (1 자시 … 12 해시) → birth hour (0~22); the unknown entry 0 gives null */
    fun birthHourOf(hourIndex: Int): Int? = when (hourIndex) {
        // Each index maps to 2 × (index − 1), so 7 (오시) gives 12 and 1 (자시) gives 0.
        1 -> 0;  2 -> 2;  3 -> 4;  4 -> 6;  5 -> 8;  6 -> 10
        7 -> 12; 8 -> 14; 9 -> 16; 10 -> 18; 11 -> 20; 12 -> 22
        else -> null
    }

    /**
     * Rebuilds all four circles, three connectors and the progress text from completed_step and
     * currentStep on every call.
     */
    fun updateStepIndicator() {
        val draft = getSharedPreferences("registration_draft", Context.MODE_PRIVATE)
        val completedStep = draft.getInt("completed_step", 0)

        for (i in 0 until 4) {
            when {
                // This branch is checked first, so a step that is both current and below
                // completed_step shows ✓. For example, completedStep 2 and currentStep 1 mark
                // steps 0 and 1 completed and leave 2 and 3 inactive.
                i < completedStep || i < currentStep -> {
                    // 완료된 단계
                    stepCircles[i].setBackgroundResource(R.drawable.bg_step_completed)
                    stepCircles[i].text = "✓"
                    stepLabels[i].setTextColor(ContextCompat.getColor(this, R.color.step_completed))
                }
                i == currentStep -> {
                    stepCircles[i].setBackgroundResource(R.drawable.bg_step_active)
                    stepCircles[i].text = "${i + 1}"
                    stepLabels[i].setTextColor(ContextCompat.getColor(this, R.color.text_secondary_dark))
                }
                else -> {
                    stepCircles[i].setBackgroundResource(R.drawable.bg_step_inactive)
                    stepCircles[i].text = "${i + 1}"
                    stepLabels[i].setTextColor(ContextCompat.getColor(this, R.color.step_inactive))
                }
            }
        }

        // Update connectors
        for (i in connectors.indices) {
            // Connector i joins step i and step i+1 and lights once the user is past step i, so
            // currentStep 2 lights the first two connectors.
            if (i < currentStep) {
                connectors[i].setBackgroundResource(R.drawable.bg_step_connector_active)
            } else {
                connectors[i].setBackgroundResource(R.drawable.bg_step_connector_inactive)
            }
        }

        // Update progress bar
        val pct = ((currentStep + 1) * 100) / 4
        progressBar.progress = pct

        tvStepProgress.text = "${currentStep + 1} / 4 단계"
    }
}
