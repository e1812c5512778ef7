/*
 * Runs the first registration step: a nickname field and dropdowns for gender, age group and
 * region. The age and region choices are the keys of the host activity's ageGroupMap and
 * regionMap. onViewCreated builds the dropdowns, restores the saved draft, and then attaches
 * listeners that save the draft again on each edit or selection. Draft data goes through
 * getDraftPrefs, and validate checks only the nickname.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.core.widget.addTextChangedListener
import com.google.android.material.textfield.TextInputEditText

/**
 * Step 1: 기본 정보 (닉네임, 성별, 연령대, 지역)
 */
class RegStep1Fragment : BaseRegFragment() {

    private lateinit var nicknameInput: TextInputEditText
    private lateinit var genderInput: AutoCompleteTextView
    private lateinit var ageInput: AutoCompleteTextView
    private lateinit var regionInput: AutoCompleteTextView

    // 드롭다운 목록
    private val genderItems = listOf("남성", "여성")
    private lateinit var ageItems: List<String>
    private lateinit var regionItems: List<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reg_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nicknameInput = view.findViewById(R.id.etNickname)
        genderInput = view.findViewById(R.id.actvGender)
        ageInput = view.findViewById(R.id.actvAge)
        regionInput = view.findViewById(R.id.actvRegion)

        // Activity로부터 맵 데이터 가져오기
        val activity = requireActivity() as UnifiedRegistrationActivity
        // Age and region are saved as positions in these key lists, so a restored choice depends
        // on the maps yielding their keys in the same order each time.
        ageItems = activity.ageGroupMap.keys.toList()
        regionItems = activity.regionMap.keys.toList()

        // 드롭다운 설정
        setupDropdown(genderInput, genderItems)
        setupDropdown(ageInput, ageItems)
        setupDropdown(regionInput, regionItems)

        // 저장된 데이터 복원
        restoreDraft()

        // 텍스트 변경 리스너
        nicknameInput.addTextChangedListener { onFormChanged() }

        // 드롭다운 선택 리스너
        genderInput.setOnItemClickListener { _, _, _, _ -> onFormChanged() }
        ageInput.setOnItemClickListener { _, _, _, _ -> onFormChanged() }
        regionInput.setOnItemClickListener { _, _, _, _ -> onFormChanged() }
    }

    override fun restoreDraft() {
        val prefs = getDraftPrefs()

        // 닉네임 복원
        prefs.getString("step1_nickname", null)?.let {
            if (it.isNotEmpty()) nicknameInput.setText(it)
        }

        // 성별 복원
        prefs.getString("step1_gender", null)?.let {
            // Any stored code other than "F" selects index 0.
            val index = if (it == "F") 1 else 0
            selectItem(genderInput, genderItems, index)
        }

        // 연령대 복원
        if (prefs.contains("step1_age_index")) {
            selectItem(ageInput, ageItems, prefs.getInt("step1_age_index", 0))
        }

        // 지역 복원
        if (prefs.contains("step1_region_index")) {
            selectItem(regionInput, regionItems, prefs.getInt("step1_region_index", 0))
        }
    }

    override fun saveDraft() {
        // While isReady() is false nothing is written, so edits made in that state are not kept.
        if (!isReady()) return

        // 데이터 저장
        val genderCode = if (indexOfSelected(genderInput, genderItems) == 0) "M" else "F"
        getDraftPrefs().edit()
            .putString("step1_nickname", nicknameInput.text.toString().trim())
            .putString("step1_gender", genderCode)
            .putInt("step1_age_index", indexOfSelected(ageInput, ageItems))
            .putInt("step1_region_index", indexOfSelected(regionInput, regionItems))
            .apply()
    }

    /** Keeps the draft in step with the form as it fills (what the item listeners of this step do). */
    private fun onFormChanged() {
        saveDraft()
    }

    override fun validate(): Boolean {
        // Both checks use the trimmed text, so " a " counts as one character and fails the length
        // check; length counts UTF-16 units.
        val nickname = nicknameInput.text.toString().trim()

        if (nickname.isEmpty()) {
            showToast("닉네임을 입력해주세요")
            nicknameInput.requestFocus()
            return false
        }

        if (nickname.length < 2) {
            showToast("닉네임은 2자 이상이어야 합니다")
            nicknameInput.requestFocus()
            return false
        }

        return true
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
