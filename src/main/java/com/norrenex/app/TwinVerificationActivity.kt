/*
 * Runs a step-by-step twin verification: each scenario is shown with up to four options plus a
 * "none of the above" answer, the chosen answer is sent, and the result of the comparison is shown
 * before moving on. State is shared through public fields (scenarios, stepIndex, answerOptions,
 * finalResult, corrected), which the public methods read and update in this order: showScenario,
 * submitAnswer, showAnswerResult, showNextStep, then optionally applyCorrections and
 * showCorrected, and finally showVerificationResult. currentState follows the same path: QUESTION
 * in showScenario, ANSWER_RESULT in showAnswerResult and FINAL_RESULT in showNextStep after the
 * last scenario. Network calls run as suspend helpers in lifecycleScope, with the loading overlay
 * shown first.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import app.ui.ApiClientFactory
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import app.ui.TwinVerificationClickListener
import app.ui.RadioCheckListener
import app.ui.verificationStart
import app.state.VerificationState
import app.ui.applyVerificationCorrections
import app.ui.submitVerificationAnswer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import android.content.Intent

class TwinVerificationActivity : AppCompatActivity() {

    /**
     * Read from the intent in onCreate; a null value ends the activity there. It is later sent
     * with corrections, as "" if null.
     */
    var sessionId: String? = null
    /**
     * Stays INITIAL until the first showScenario call.
     */
    var currentState: VerificationState = VerificationState.INITIAL

    /**
     * These views are used outside onCreate, so they are fields assigned in onCreate; the other
     * views are looked up by id again wherever they are needed.
     */
    lateinit var toolbar: Toolbar
    lateinit var radioOptions: RadioGroup
    lateinit var customAnswerLayout: TextInputLayout
    lateinit var btnSubmit: Button
    lateinit var btnNext: Button
    lateinit var btnApplyCorrections: Button
    lateinit var btnFinish: Button
    lateinit var loadingOverlay: FrameLayout

    /** Option ids of the scenario on screen, in the order of radioOption1..4. */
    @JvmField
    var answerOptions: List<String> = emptyList()
    /**
     * Sent unchanged in both the answer request and the corrections request.
     */
    var verificationId: String = ""
    /**
     * Scenarios indexed by stepIndex; their count sets the progress total and decides when
     * showNextStep moves to the final result.
     */
    var scenarios: JsonArray = JsonArray()
    /**
     * Index of the scenario on screen; only showScenario sets it.
     */
    var stepIndex = 0
    /** The final result the last answer brings: grade, accuracy, verdict, layers, corrections. */
    var finalResult: JsonObject = JsonObject()
    /**
     * Once true, showNextStep keeps the corrections button hidden; it is also passed on to the
     * result screen.
     */
    var corrected = false
    var correctionsCount = 0

    companion object {
        const val NO_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiClientFactory.initRetrofit(this)
        setContentView(R.layout.activity_twin_verification)

        // Checked before any view is bound, so a missing "session_id" extra ends the activity
        // without starting verification.
        sessionId = intent.getStringExtra("session_id")
        if (sessionId == null) {
            Toast.makeText(this, "세션 정보가 없습니다.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        val tvStepInfo = findViewById<TextView>(R.id.tvStepInfo)
        val tvProgressPercent = findViewById<TextView>(R.id.tvProgressPercent)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        val cardScenario = findViewById<CardView>(R.id.cardScenario)
        val tvScenarioTitle = findViewById<TextView>(R.id.tvScenarioTitle)
        val tvSituation = findViewById<TextView>(R.id.tvSituation)
        val tvEmotionalContext = findViewById<TextView>(R.id.tvEmotionalContext)
        val tvHotStateHint = findViewById<TextView>(R.id.tvHotStateHint)
        val cardOptions = findViewById<CardView>(R.id.cardOptions)
        radioOptions = findViewById(R.id.radioOptions)
        val radioOption1 = findViewById<RadioButton>(R.id.radioOption1)
        val radioOption2 = findViewById<RadioButton>(R.id.radioOption2)
        val radioOption3 = findViewById<RadioButton>(R.id.radioOption3)
        val radioOption4 = findViewById<RadioButton>(R.id.radioOption4)
        val radioNone = findViewById<RadioButton>(R.id.radioNone)
        customAnswerLayout = findViewById(R.id.tilCustomAnswer)
        val etCustomAnswer = findViewById<EditText>(R.id.etCustomAnswer)
        btnSubmit = findViewById(R.id.btnSubmit)
        val cardResult = findViewById<CardView>(R.id.cardResult)
        val tvMatchIcon = findViewById<TextView>(R.id.tvMatchIcon)
        val tvMatchTitle = findViewById<TextView>(R.id.tvMatchTitle)
        val tvMatchExplanation = findViewById<TextView>(R.id.tvMatchExplanation)
        val tvUserAnswer = findViewById<TextView>(R.id.tvUserAnswer)
        val tvTwinPrediction = findViewById<TextView>(R.id.tvTwinPrediction)
        val tvTwinReasoning = findViewById<TextView>(R.id.tvTwinReasoning)
        btnNext = findViewById(R.id.btnNext)
        val cardFinalResult = findViewById<CardView>(R.id.cardFinalResult)
        val tvGrade = findViewById<TextView>(R.id.tvGrade)
        val tvGradeText = findViewById<TextView>(R.id.tvGradeText)
        val tvAccuracy = findViewById<TextView>(R.id.tvAccuracy)
        val tvExactMatches = findViewById<TextView>(R.id.tvExactMatches)
        val tvFinalMessage = findViewById<TextView>(R.id.tvFinalMessage)
        btnApplyCorrections = findViewById(R.id.btnApplyCorrections)
        btnFinish = findViewById(R.id.btnFinish)
        loadingOverlay = findViewById(R.id.loadingOverlay)

        // The listener receives this activity and a code; the buttons below get codes 1 to 4 in
        // the order Submit, Next, Apply corrections, Finish.
        radioOptions.setOnCheckedChangeListener(RadioCheckListener(this, 1))

        btnSubmit.setOnClickListener(TwinVerificationClickListener(this, 1))
        btnNext.setOnClickListener(TwinVerificationClickListener(this, 2))
        btnApplyCorrections.setOnClickListener(TwinVerificationClickListener(this, 3))
        btnFinish.setOnClickListener(TwinVerificationClickListener(this, 4))

        // The overlay is shown before verificationStart is launched.
        setLoading(true)
        lifecycleScope.launch { verificationStart(this@TwinVerificationActivity) }
    }

    fun setLoading(loading: Boolean) {
        loadingOverlay.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Returns "" when the key is missing or holds JSON null, e.g. {"title": null} gives "".
     */
    private fun JsonObject.text(key: String): String =
        get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""

    /**
     * done counts answered scenarios. total is at least 1 so the division cannot be by zero, and
     * the integer division rounds down: 5 scenarios with done = 2 gives 40%. The step label is
     * stepIndex + 1 capped at total, so index 4 of 5 reads "5 / 5".
     */
    private fun showProgress(done: Int) {
        val total = scenarios.size().coerceAtLeast(1)
        val pct = done * 100 / total
        findViewById<TextView>(R.id.tvStepInfo).text = "${(stepIndex + 1).coerceAtMost(total)} / $total"
        findViewById<TextView>(R.id.tvProgressPercent).text = "$pct%"
        findViewById<ProgressBar>(R.id.progressBar).progress = pct
    }

    /** Shows scenario [index] with its options; the answer fields start empty. */
    fun showScenario(index: Int) {
        stepIndex = index
        currentState = VerificationState.QUESTION
        // The index must be in range for scenarios; showNextStep checks the bound before calling
        // this.
        val scenario = scenarios[index].asJsonObject
        // Progress counts finished scenarios, so the first scenario shows 0%.
        showProgress(index)
        findViewById<TextView>(R.id.tvScenarioTitle).text = scenario.text("title")
        findViewById<TextView>(R.id.tvSituation).text = scenario.text("situation")
        findViewById<TextView>(R.id.tvEmotionalContext).text = scenario.text("emotional_context")
        findViewById<TextView>(R.id.tvHotStateHint).text = scenario.text("hot_state_hint")
        // A missing "options" array gives an empty list, which hides all four option buttons.
        val options = scenario.getAsJsonArray("options")?.map { it.asJsonObject } ?: emptyList()
        // take(4) keeps answerOptions aligned with the four buttons; any fifth or later option is
        // neither shown nor answerable.
        answerOptions = options.take(4).map { it.text("id") }
        val buttons = listOf(R.id.radioOption1, R.id.radioOption2, R.id.radioOption3, R.id.radioOption4)
        buttons.forEachIndexed { i, id ->
            val button = findViewById<RadioButton>(id)
            button.text = options.getOrNull(i)?.text("text") ?: ""
            button.visibility = if (i < options.size) View.VISIBLE else View.GONE
        }
        // RadioGroup.clearCheck reports -1 to the check-change listener set in onCreate.
        radioOptions.clearCheck()
        findViewById<EditText>(R.id.etCustomAnswer).setText("")
        findViewById<View>(R.id.cardScenario).visibility = View.VISIBLE
        findViewById<View>(R.id.cardOptions).visibility = View.VISIBLE
        findViewById<View>(R.id.cardResult).visibility = View.GONE
        btnNext.visibility = View.GONE
        findViewById<View>(R.id.cardFinalResult).visibility = View.GONE
    }

    /** Submit: sends the checked option's id, or NONE_OF_ABOVE with the typed answer. */
    fun submitAnswer() {
        // Nothing checked, or a checked button with no matching option id, gives null and the
        // method returns without sending.
        val answerId = when (radioOptions.checkedRadioButtonId) {
            R.id.radioOption1 -> answerOptions.getOrNull(0)
            R.id.radioOption2 -> answerOptions.getOrNull(1)
            R.id.radioOption3 -> answerOptions.getOrNull(2)
            R.id.radioOption4 -> answerOptions.getOrNull(3)
            R.id.radioNone -> "NONE_OF_ABOVE"
            else -> null
        } ?: return
        // The typed text is sent only with NONE_OF_ABOVE, and may be an empty string; for listed
        // options it is null.
        val customText = if (answerId == "NONE_OF_ABOVE") {
            findViewById<EditText>(R.id.etCustomAnswer).text.toString()
        } else null
        // Submit is disabled and the overlay shown before the request, so a second tap cannot send
        // the same answer twice.
        btnSubmit.isEnabled = false
        setLoading(true)
        lifecycleScope.launch {
            submitVerificationAnswer(this@TwinVerificationActivity, VerificationAnswerRequest(verificationId, answerId, customText))
        }
    }

    /** Shows how the twin's prediction compared with the answer just given. */
    fun showAnswerResult(data: JsonObject) {
        currentState = VerificationState.ANSWER_RESULT
        // Only an explicit JSON true counts as a match; a missing or null "match" shows the ❌
        // branch.
        val match = data.get("match")?.takeUnless { it.isJsonNull }?.asBoolean == true
        findViewById<TextView>(R.id.tvMatchIcon).text = if (match) "✅" else "❌"
        findViewById<TextView>(R.id.tvMatchTitle).text =
            if (match) "트윈이 정확히 예측했어요" else "트윈의 예측과 달랐어요"
        findViewById<TextView>(R.id.tvMatchExplanation).text = data.text("explanation")
        findViewById<TextView>(R.id.tvUserAnswer).text = "나의 답변: " + data.text("user_answer")
        findViewById<TextView>(R.id.tvTwinPrediction).text = "트윈의 예측: " + data.text("twin_prediction")
        findViewById<TextView>(R.id.tvTwinReasoning).text = data.text("twin_reasoning")
        // finalResult is replaced only when "final" is a JSON object; otherwise the last one
        // received is kept.
        data.get("final")?.takeIf { it.isJsonObject }?.let { finalResult = it.asJsonObject }
        // Counts the scenario just answered: index 1 of 5 gives 40%.
        showProgress(stepIndex + 1)
        findViewById<View>(R.id.cardOptions).visibility = View.GONE
        findViewById<View>(R.id.cardResult).visibility = View.VISIBLE
        btnNext.visibility = View.VISIBLE
    }

    /** Next: the following scenario, or the final result after the last one. */
    fun showNextStep() {
        // With 5 scenarios and stepIndex 4, 5 < 5 is false, so the final result is shown.
        if (stepIndex + 1 < scenarios.size()) {
            showScenario(stepIndex + 1)
            return
        }
        currentState = VerificationState.FINAL_RESULT
        findViewById<View>(R.id.cardScenario).visibility = View.GONE
        findViewById<View>(R.id.cardOptions).visibility = View.GONE
        findViewById<View>(R.id.cardResult).visibility = View.GONE
        btnNext.visibility = View.GONE
        // These fields show "" if no "final" object ever arrived; accuracy is shown as received
        // with "%" added.
        findViewById<TextView>(R.id.tvGrade).text = finalResult.text("grade")
        findViewById<TextView>(R.id.tvGradeText).text = finalResult.text("grade_text")
        findViewById<TextView>(R.id.tvAccuracy).text = "예측 정확도 ${finalResult.text("accuracy")}%"
        findViewById<TextView>(R.id.tvExactMatches).text =
            "${finalResult.text("exact_matches")} / ${finalResult.text("total")} 일치"
        findViewById<TextView>(R.id.tvFinalMessage).text = finalResult.text("message")
        val corrections = finalResult.getAsJsonArray("corrections")
        // Shown only when there is at least one correction and none have been applied yet.
        btnApplyCorrections.visibility =
            if (corrections != null && corrections.size() > 0 && !corrected) View.VISIBLE else View.GONE
        findViewById<View>(R.id.cardFinalResult).visibility = View.VISIBLE
    }

    /** Apply corrections: sends the final result's corrections back as they stand. */
    fun applyCorrections() {
        // The correction elements are sent without changes; a missing array sends an empty list.
        val corrections = finalResult.getAsJsonArray("corrections")?.toList() ?: emptyList()
        // Disabled before the request so the corrections cannot be sent twice.
        btnApplyCorrections.isEnabled = false
        setLoading(true)
        lifecycleScope.launch {
            applyVerificationCorrections(
                this@TwinVerificationActivity,
                VerificationCorrectRequest(verificationId, sessionId ?: "", corrections)
            )
        }
    }

    /** Records the server's correction result on the screen. */
    fun showCorrected(data: JsonObject) {
        // Only an explicit JSON true marks the results as corrected; a missing or null
        // "corrections_count" counts as 0.
        corrected = data.get("corrected")?.takeUnless { it.isJsonNull }?.asBoolean == true
        correctionsCount = data.get("corrections_count")?.takeUnless { it.isJsonNull }?.asInt ?: 0
        // The button is hidden whatever the outcome, so corrections can be sent only once per
        // screen.
        btnApplyCorrections.visibility = View.GONE
        Toast.makeText(this, "${correctionsCount}개 레이어를 보정했어요", Toast.LENGTH_SHORT).show()
    }

    /** Opens the verification result with the final result and the correction outcome. */
    fun showVerificationResult() {
        // layer_names, layer_scores and layer_types below are parallel arrays in the same layer
        // order.
        val layers = finalResult.getAsJsonArray("layers")?.map { it.asJsonObject } ?: emptyList()
        startActivity(Intent(this, VerificationResultActivity::class.java).apply {
            // A missing or null "overall_similarity" is sent as 0f.
            putExtra("overall_similarity", finalResult.get("overall_similarity")?.takeUnless { it.isJsonNull }?.asFloat ?: 0f)
            putExtra("verdict", finalResult.text("verdict"))
            putExtra("summary", finalResult.text("summary"))
            putExtra("corrected", corrected)
            putExtra("corrections_count", correctionsCount)
            putExtra("layer_names", layers.map { it.text("name") }.toTypedArray())
            // A layer without a "score" key is sent with 0f.
            putExtra("layer_scores", layers.map { it.get("score")?.asFloat ?: 0f }.toFloatArray())
            putExtra("layer_types", layers.map { it.text("type") }.toTypedArray())
        })
    }
}
