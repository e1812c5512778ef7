/*
 * Collects step-4 partner preferences (marriage intent, preferred gender, age range) from
 * dropdowns, saves them to the draft prefs on each pick, and shows a summary that combines earlier
 * steps' saved values with this step's current choices. onViewCreated binds the lists, sets a
 * 25–35 default range and wires the listeners, then calls restoreDraft, which replaces those
 * defaults with any saved values. validate rejects a range whose minimum is above its maximum.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView

/**
 * RegStep4Fragment — Step 4: Partner preferences.
 *
 * marriage intent  → step4_marriage_intent
 * preferred gender → step4_gender_pref (M / F / removed when there is no preference)
 * age min / max    → step4_age_min / step4_age_max
 */
class RegStep4Fragment : BaseRegFragment() {

    private lateinit var actvMarriage    : AutoCompleteTextView
    private lateinit var actvGenderPref  : AutoCompleteTextView
    private lateinit var actvAgeMin      : AutoCompleteTextView
    private lateinit var actvAgeMax      : AutoCompleteTextView
    private lateinit var tvSummary       : TextView

    /**
     * The chosen text itself is stored as step4_marriage_intent, and restoreDraft finds it again
     * with indexOf, so changing any label means older drafts with that text are no longer
     * restored.
     */
    private val marriageOptions = listOf(
        "1-2년 내 결혼 희망",
        "3-5년 내 결혼 희망",
        "열린 마음",
        "결혼 의향 없음"
    )
    /**
     * The order matters: index 0 maps to code M and index 1 to F in both saveDraft and
     * restoreDraft, and any other index means no preference.
     */
    private val genderOptions = listOf("남성 선호", "여성 선호", "상관없음")
    /**
     * There are 31 entries, and index i is age 20 + i (for example index 10 is "30세"), which the
     * 20 + index arithmetic throughout relies on.
     */
    private val ageOptions    = (20..50).map { "${it}세" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reg_step4, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        actvMarriage   = view.findViewById(R.id.actvMarriage)
        actvGenderPref = view.findViewById(R.id.actvGenderPref)
        actvAgeMin     = view.findViewById(R.id.actvAgeMin)
        actvAgeMax     = view.findViewById(R.id.actvAgeMax)
        tvSummary      = view.findViewById(R.id.tvSummary)

        bindAdapter(actvMarriage,   marriageOptions)
        bindAdapter(actvGenderPref, genderOptions)
        bindAdapter(actvAgeMin,     ageOptions)
        bindAdapter(actvAgeMax,     ageOptions)

        // Index 5 is 25세 and index 15 is 35세, because ageOptions starts at 20; restoreDraft below
        // overrides these when a draft age was saved.
        selectItem(actvAgeMin, ageOptions, index = 5)   // 25세
        selectItem(actvAgeMax, ageOptions, index = 15)  // 35세

        // Each pick is written to the draft immediately rather than when the step is left.
        actvMarriage.setOnItemClickListener   { _, _, _, _ -> saveDraft(); refreshSummary() }
        actvGenderPref.setOnItemClickListener { _, _, _, _ -> saveDraft(); refreshSummary() }
        actvAgeMin.setOnItemClickListener     { _, _, _, _ -> saveDraft(); refreshSummary() }
        actvAgeMax.setOnItemClickListener     { _, _, _, _ -> saveDraft(); refreshSummary() }

        restoreDraft()
    }

    // ── BaseRegFragment implementation ────────────────────────────────────────

    override fun restoreDraft() {
        val prefs = draftPrefs()

        // A saved text that is no longer in the list gives -1 and leaves the dropdown unchanged.
        prefs.getString("step4_marriage_intent", null)?.let { saved ->
            val pos = marriageOptions.indexOf(saved)
            if (pos >= 0) selectItem(actvMarriage, marriageOptions, pos)
        }

        // Any code other than M or F selects "상관없음". When the key is absent, because saveDraft
        // removed it, the dropdown is left as it is.
        prefs.getString("step4_gender_pref", null)?.let { code ->
            val pos = when (code) {
                "M"  -> 0
                "F"  -> 1
                else -> 2
            }
            selectItem(actvGenderPref, genderOptions, pos)
        }

        if (prefs.contains("step4_age_min")) {
            val age = prefs.getInt("step4_age_min", 25)
            // This turns the age back into an index (30 becomes 10), and ages below 20 are clamped
            // to index 0.
            selectItem(actvAgeMin, ageOptions, maxOf(0, age - 20))
        }
        if (prefs.contains("step4_age_max")) {
            val age = prefs.getInt("step4_age_max", 35)
            selectItem(actvAgeMax, ageOptions, maxOf(0, age - 20))
        }

        refreshSummary()
    }

    override fun saveDraft() {
        if (!isReady) return

        // When nothing has been chosen, the empty text is stored as "열린 마음".
        val marriage = actvMarriage.text.toString()
            .ifEmpty { "열린 마음" }
        // No preference maps to null, and the key is then removed below instead of stored.
        val gender   = when (indexOfSelected(actvGenderPref, genderOptions)) {
            0 -> "M"
            1 -> "F"
            else -> null
        }
        val ageMin   = 20 + indexOfSelected(actvAgeMin, ageOptions)
        val ageMax   = 20 + indexOfSelected(actvAgeMax, ageOptions)

        // The inner apply is Kotlin's scope function for filling the editor, and the trailing
        // .apply() commits the edits.
        draftPrefs().edit().apply {
            putString("step4_marriage_intent", marriage)
            if (gender != null) {
                putString("step4_gender_pref", gender)
            } else {
                remove("step4_gender_pref")
            }
            putInt("step4_age_min", ageMin)
            putInt("step4_age_max", ageMax)
        }.apply()
    }

    /**
     * Equal bounds pass. For example, a minimum of 40 with a maximum of 30 shows the toast and
     * returns false.
     */
    override fun validate(): Boolean {
        val min = 20 + indexOfSelected(actvAgeMin, ageOptions)
        val max = 20 + indexOfSelected(actvAgeMax, ageOptions)
        return if (min > max) {
            showToast("선호 나이 범위가 올바르지 않습니다 (최소 ≤ 최대)")
            false
        } else true
    }

    // ── Readable summary ──────────────────────────────────────────────────────

    fun refreshSummary() {
        if (!isReady) return
        val prefs = draftPrefs()
        // The cast requires the host to be UnifiedRegistrationActivity and throws otherwise.
        val act   = requireActivity() as UnifiedRegistrationActivity

        val nickname    = prefs.getString("step1_nickname", "-") ?: "-"
        // An absent gender defaults to "M", and any value other than "M" is shown as 여성.
        val gender      = if (prefs.getString("step1_gender", "M") == "M") "남성" else "여성"
        // The stored index is looked up in the key order of ageGroupMap, and an out-of-range index
        // shows "-".
        val ageLabel    = prefs.getInt("step1_age_index", DEFAULT_INDEX)
            .let { act.ageGroupMap.keys.toList().getOrElse(it) { "-" } }
        val region      = prefs.getInt("step1_region_index", DEFAULT_INDEX)
            .let { act.regionMap.keys.toList().getOrElse(it) { "-" } }

        val mbti        = prefs.getString("step2_mbti", null) ?: "미입력"
        // An absent type or a type of 0 or less shows 미입력. The wing is appended only when it is
        // positive, so type 4 with wing 5 becomes "4번 w5".
        val ennea       = if (prefs.contains("step2_enneagram")) {
            val type = prefs.getInt("step2_enneagram", 0)
            val wing = if (prefs.contains("step2_enneagram_wing")) prefs.getInt("step2_enneagram_wing", 0).takeIf { it > 0 } else null
            if (type > 0) "${type}번" + (if (wing != null) " w$wing" else "") else "미입력"
        } else "미입력"

        val sajuYear    = if (prefs.contains("step3_saju_year"))  prefs.getInt("step3_saju_year", 0) else 0
        val sajuMonth   = if (prefs.contains("step3_saju_month")) prefs.getInt("step3_saju_month", 0) else 0
        val sajuDay     = if (prefs.contains("step3_saju_day"))   prefs.getInt("step3_saju_day", 0) else 0
        // Only the year decides whether a date is shown, and month and day are printed as stored.
        val sajuLabel   = if (sajuYear > 0) "${sajuYear}년 ${sajuMonth}월 ${sajuDay}일" else "미입력"

        // Step-4 values come from the widgets, not the prefs, so the summary reflects the current
        // selections.
        val marriage    = actvMarriage.text.toString().ifEmpty { "-" }
        val gPref       = actvGenderPref.text.toString().ifEmpty { "-" }
        val aMin        = 20 + indexOfSelected(actvAgeMin, ageOptions)
        val aMax        = 20 + indexOfSelected(actvAgeMax, ageOptions)

        tvSummary.text = """
            닉네임: $nickname
            성별: $gender  |  선호 연령대: $ageLabel
            지역: $region

            MBTI: $mbti  |  에니어그램: $ennea
            생년월일: $sajuLabel

            결혼 의향: $marriage
            선호 성별: $gPref
            선호 나이: ${aMin}세 ~ ${aMax}세
        """.trimIndent()
    }

    override fun onResume() {
        super.onResume()
        // This refreshes on return so that values saved by other steps in the meantime appear.
        refreshSummary()
    }

    companion object {
        private const val DEFAULT_INDEX = 0
        /**
         * This makes the private default, the first entry of each map's key list, public.
         */
        const val defaultIndex = DEFAULT_INDEX
    }
}
