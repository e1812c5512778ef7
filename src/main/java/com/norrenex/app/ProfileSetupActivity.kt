/*
 * Collects a user's profile setup: a nickname, a fixed gender choice, and results from separate
 * MBTI, enneagram and saju flows. Three result launchers each get a ProfileSetupResultCallback
 * with its own index, and five buttons each get a ProfileSetupClickListener with an index from 0
 * to 4; every one of them receives this activity, whose views and result fields are public.
 * updateSubmitState reads mbtiType, enneagramType and birthYear to enable the submit button and
 * pick the status message, and it relies on the views that onCreate assigns.
 */
package com.norrenex.app

import android.os.Bundle
import android.text.InputType
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.ApiClientFactory
import app.ui.ProfileSetupClickListener
import app.ui.ProfileSetupResultCallback
import androidx.activity.result.contract.ActivityResultContracts

class ProfileSetupActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    // Views
    lateinit var nicknameInput: EditText
    lateinit var genderInput: AutoCompleteTextView
    lateinit var mbtiResultView: TextView
    lateinit var enneagramResultView: TextView
    lateinit var sajuResultView: TextView
    lateinit var surveyResultView: TextView
    lateinit var mbtiTestButton: Button
    lateinit var enneagramTestButton: Button
    lateinit var sajuInputButton: Button
    lateinit var surveyButton: Button
    lateinit var submitButton: Button
    lateinit var statusText: TextView
    /** The submit button under its layout id, as the profile saver reads it. */
    val btnSubmitProfile: Button get() = submitButton

    // State
    @JvmField
    var mbtiType: String? = null
    @JvmField
    var enneagramType: Int? = null
    @JvmField
    var enneagramWing: Int? = null
    /**
     * Of the birth fields only birthYear gates submission; month, day, hour and isLunar are held
     * here but never checked by updateSubmitState.
     */
    @JvmField
    var birthYear: Int? = null
    @JvmField
    var birthMonth: Int? = null
    @JvmField
    var birthDay: Int? = null
    @JvmField
    var birthHour: Int? = null
    @JvmField
    var isLunar = false

    // Result launchers
    @JvmField val mbtiResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ProfileSetupResultCallback(this, 0))
    @JvmField val enneagramResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ProfileSetupResultCallback(this, 1))
    @JvmField val sajuResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ProfileSetupResultCallback(this, 2))

    // ------------------- 테스트 결과 처리 -------------------
    fun updateSubmitState() {
        // Submission needs MBTI, enneagram and birthYear only; the survey and the nickname are not
        // required here, and enneagramWing is not checked.
        val isEnabled = (mbtiType != null && enneagramType != null && birthYear != null)
        // Calling this before onCreate assigns submitButton and statusText throws
        // UninitializedPropertyAccessException, since both are lateinit.
        submitButton.isEnabled = isEnabled

        // The message names the first missing item in the order MBTI, enneagram, saju: with MBTI
        // done but enneagramType and birthYear still null, it asks for the enneagram test.
        statusText.text = when {
            mbtiType == null -> "MBTI 테스트를 완료해주세요"
            enneagramType == null -> "에니어그램 테스트를 완료해주세요"
            birthYear == null -> "사주 정보를 입력해주세요"
            else -> "프로필 저장 준비 완료!"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiClientFactory.initRetrofit(this)
        setContentView(R.layout.activity_profile_setup)

        nicknameInput = findViewById(R.id.etNickname)
        genderInput = findViewById(R.id.actvGender)
        mbtiResultView = findViewById(R.id.tvMbtiResult)
        enneagramResultView = findViewById(R.id.tvEnneagramResult)
        sajuResultView = findViewById(R.id.tvSajuResult)
        surveyResultView = findViewById(R.id.tvSurveyResult)
        mbtiTestButton = findViewById(R.id.btnMbtiTest)
        enneagramTestButton = findViewById(R.id.btnEnneagramTest)
        sajuInputButton = findViewById(R.id.btnSajuInput)
        surveyButton = findViewById(R.id.btnSurvey)
        submitButton = findViewById(R.id.btnSubmitProfile)
        statusText = findViewById(R.id.tvStatus)

        // 성별 드롭다운 (직접 입력 불가)
        val genderItems = listOf("남성", "여성")
        genderInput.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, genderItems))
        // With no input type and no key listener, the field can still be tapped to open its
        // dropdown but cannot be typed into.
        genderInput.inputType = InputType.TYPE_NULL
        genderInput.keyListener = null
        // Preselects 남성; passing false as the filter flag keeps the adapter from narrowing the
        // list to the preset text.
        genderInput.setText(genderItems[0], false)

        mbtiTestButton.setOnClickListener(ProfileSetupClickListener(this, 0))
        enneagramTestButton.setOnClickListener(ProfileSetupClickListener(this, 1))
        sajuInputButton.setOnClickListener(ProfileSetupClickListener(this, 2))
        surveyButton.setOnClickListener(ProfileSetupClickListener(this, 3))
        submitButton.setOnClickListener(ProfileSetupClickListener(this, 4))
        // The submit button stays off until the MBTI, enneagram and saju results are in.
        updateSubmitState()
    }
}
