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
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import app.ui.TwinVerificationClickListener
import app.ui.VerificationStartContinuation
import app.state.VerificationState

class TwinVerificationActivity : AppCompatActivity() {

    var sessionId: String? = null
    var currentState: VerificationState = VerificationState.INITIAL

    lateinit var toolbar: Toolbar
    lateinit var radioOptions: RadioGroup
    lateinit var customAnswerLayout: TextInputLayout
    lateinit var btnSubmit: Button
    lateinit var btnNext: Button
    lateinit var btnApplyCorrections: Button
    lateinit var btnFinish: Button
    lateinit var loadingOverlay: FrameLayout

    companion object {
        const val NO_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_twin_verification)

        // A verification cannot run without a session, so the screen closes before any view is
        // bound; the lateinit fields stay unset on that path.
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

        // The free-text field appears only while the "none" choice is checked, and hides again as
        // soon as another option is picked.
        radioOptions.setOnCheckedChangeListener { _, checkedId ->
            customAnswerLayout.visibility = if (checkedId == R.id.radioNone) View.VISIBLE else View.GONE
        }

        // One listener class serves all four buttons; the number tells it which action to run: 1
        // submit, 2 next, 3 apply corrections, 4 finish.
        btnSubmit.setOnClickListener(TwinVerificationClickListener(this, 1))
        btnNext.setOnClickListener(TwinVerificationClickListener(this, 2))
        btnApplyCorrections.setOnClickListener(TwinVerificationClickListener(this, 3))
        btnFinish.setOnClickListener(TwinVerificationClickListener(this, 4))

        // The overlay is raised before the start coroutine launches so the user cannot act before
        // the first scenario arrives.
        setLoading(true)
        // The coroutine is tied to the activity lifecycle and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(block = VerificationStartContinuation(this))
    }

    /**
     * Only toggles the overlay; it does not disable the buttons itself.
     */
    fun setLoading(loading: Boolean) {
        loadingOverlay.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
