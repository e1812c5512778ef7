/*
 * Fetches the saved matching conditions and writes them back into the filter form's dropdowns,
 * radio groups, toggle, chips, sliders and dependent layouts. loadConditions calls applyConditions
 * only when the reply is successful and ok and its data is a JSON object; any other reply or
 * exception leaves the form as it was. applyConditions reads each key tolerantly, so a missing key
 * leaves its field alone. An unknown value selects nothing in a dropdown or radio group, but it
 * unchecks every chip in a chip group.
 */
package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ConditionFilterActivity
import com.norrenex.app.ConditionFilterLoadRequest
import android.view.View
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonObject
import com.norrenex.app.R
import org.json.JSONArray

/**
 * The loaded conditions are applied to the form, and any failure, including an uninitialized client, is
 * swallowed.
 */
suspend fun ConditionFilterActivity.loadConditions(userId: String) {
    try {
        val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        // The auth token goes in the request body instead of the path.
        val response = api.loadConditions(ConditionFilterLoadRequest(token = userId))
        
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.ok == true) {
                // Data that is a JSON array or primitive is skipped rather than cast.
                body.data?.takeIf { it.isJsonObject }?.let { applyConditions(it.asJsonObject) }
            }
        }
    } catch (e: Exception) {
        // 로드 실패는 무시
    }
}

/** Sets every field of the form from the saved conditions, the reverse of the save request's reads. */
fun ConditionFilterActivity.applyConditions(data: JsonObject) {
    // A missing key or a JSON null gives null, which every caller below treats as "leave the field
    // unchanged".
    fun str(key: String): String? = data.get(key)?.takeIf { !it.isJsonNull }?.asString
    fun pick(view: android.widget.AutoCompleteTextView, labels: List<String>, values: List<String>, value: String?) {
        // Values and labels are parallel lists, so the stored value's index picks the label: a
        // value at index 2 shows labels[2]. An absent or unknown value gives -1 and writes
        // nothing. The false argument sets the text without filtering the dropdown.
        val index = values.indexOf(value)
        if (index >= 0) view.setText(labels[index], false)
    }
    fun checkChips(group: ChipGroup, values: List<String>, picked: Collection<String>) {
        for (i in 0 until group.childCount) {
            // Non-Chip children are skipped but still count toward the index.
            val chip = group.getChildAt(i) as? Chip ?: continue
            // Chips map to values by child position. With values [a, b, c] and picked [b], chip 1
            // is checked and chips 0 and 2 are unchecked; chips past the end of values are always
            // unchecked.
            chip.isChecked = i < values.size && values[i] in picked
        }
    }
    fun jsonList(key: String): List<String> {
        // The list arrives as a JSON array encoded in a string: "[\"a\",\"b\"]" gives [a, b]. A
        // missing, null or unparsable string gives an empty list.
        val raw = str(key) ?: return emptyList()
        return try {
            val array = JSONArray(raw)
            (0 until array.length()).map { array.getString(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    pick(actvReligionType, religionLabels, religionValues, str("religion_type"))
    // Each radio group is checked only for its listed values; any other value or a missing key
    // keeps the group's current selection.
    when (str("religion_filter")) {
        "same" -> rgReligion.check(R.id.rbReligionSame)
        "none_only" -> rgReligion.check(R.id.rbReligionNone)
        "any" -> rgReligion.check(R.id.rbReligionAny)
    }
    when (str("smoking_filter")) {
        "non_smoker" -> smokingGroup.check(R.id.rbSmokingNonSmoker)
        "ok" -> smokingGroup.check(R.id.rbSmokingOk)
        "any" -> smokingGroup.check(R.id.rbSmokingAny)
    }
    when (str("marriage_filter")) {
        "marriage" -> marriageGroup.check(R.id.rbMarriageOnly)
        "dating" -> marriageGroup.check(R.id.rbMarriageDating)
        "any" -> marriageGroup.check(R.id.rbMarriageAny)
    }
    when (str("children_filter")) {
        "want" -> childrenGroup.check(R.id.rbChildrenWant)
        "no_want" -> childrenGroup.check(R.id.rbChildrenNoWant)
        "any" -> childrenGroup.check(R.id.rbChildrenAny)
    }
    when (str("children_plan")) {
        "no_want" -> childrenPlanGroup.check(R.id.rbMyChildrenNoWant)
        "undecided" -> childrenPlanGroup.check(R.id.rbMyChildrenUndecided)
        "want" -> childrenPlanGroup.check(R.id.rbMyChildrenWant)
    }

    val smokingDetail = str("smoking_detail")
    pick(actvSmokingDetail, smokingDetailLabels, smokingValues, smokingDetail)
    // Item clicks are not fired by setText, so the dependent layouts follow the same rules here.
    if (smokingDetail != null) {
        // The quit-willingness layout shows only when the smoking value sits at index 4 or later
        // in smokingValues: index 5 shows it, while index 1, or -1 for an unknown value, hides it.
        quitWillingnessLayout.visibility = if (smokingValues.indexOf(smokingDetail) >= 4) View.VISIBLE else View.GONE
    }
    data.get("quit_willingness")?.takeIf { !it.isJsonNull }?.let {
        // The stored integer is clamped before it becomes the slider value, so 130 becomes 100 and
        // -5 becomes 0.
        sliderQuitWillingness.value = it.asInt.coerceIn(0, 100).toFloat()
    }

    pick(actvCareer, careerLabels, careerValues, str("career_type"))
    pick(actvIncome, incomeLabels, incomeValues, str("income_level"))
    // A single appearance value is checked as a one-item set, which unchecks every other
    // appearance chip.
    str("appearance_type")?.let { checkChips(chipGroupAppearance, appearanceValues, listOf(it)) }

    val exerciseFreq = str("exercise_freq")
    pick(actvExerciseFreq, exerciseFreqLabels, exerciseFreqValues, exerciseFreq)
    if (exerciseFreq != null) {
        // Exercise types show for any frequency after the first entry; the first value, or an
        // unknown one at -1, hides them.
        exerciseTypesLayout.visibility = if (exerciseFreqValues.indexOf(exerciseFreq) > 0) View.VISIBLE else View.GONE
    }
    // has() keeps the chips as they are when the key is absent, while a present null or unparsable
    // value unchecks them all through the empty list.
    if (data.has("exercise_types")) checkChips(chipGroupExercise, exerciseTypeValues, jsonList("exercise_types"))
    if (data.has("self_care")) checkChips(chipGroupSelfCare, selfCareValues, jsonList("self_care"))

    pick(actvDatingExp, datingExpLabels, datingExpValues, str("dating_exp"))
    pick(actvMeetingFreq, meetingFreqLabels, meetingFreqValues, str("meeting_freq"))
    when (str("love_speed")) {
        "fast" -> toggleLoveSpeed.check(R.id.btnLoveFast)
        "moderate" -> toggleLoveSpeed.check(R.id.btnLoveModerate)
        "slow" -> toggleLoveSpeed.check(R.id.btnLoveSlow)
    }

    pick(actvPriority1, priorityLabels, priorityValues, str("priority_1"))
    pick(actvPriority2, priorityLabels, priorityValues, str("priority_2"))
    pick(actvPriority3, priorityLabels, priorityValues, str("priority_3"))
    // Runs once, after all three priority fields hold their loaded text.
    refreshPriorityAdapters()

    val ageMin = data.get("age_filter_min")?.takeIf { !it.isJsonNull }?.asInt
    val ageMax = data.get("age_filter_max")?.takeIf { !it.isJsonNull }?.asInt
    // Both bounds must be present, and each is clamped into the slider's own range. With a range
    // of 20 to 60, a stored 18 becomes 20. The label is refreshed only when the slider was set.
    if (ageMin != null && ageMax != null) {
        sliderAge.values = listOf(
            ageMin.toFloat().coerceIn(sliderAge.valueFrom, sliderAge.valueTo),
            ageMax.toFloat().coerceIn(sliderAge.valueFrom, sliderAge.valueTo)
        )
        updateAgeLabel()
    }

    // The region is sent as its label; no region (null) stays on the first label.
    str("region_filter")?.takeIf { it in regionLabels }?.let { actvRegion.setText(it, false) }
    pick(actvCareerFilter, careerFilterLabels, careerFilterValues, str("career_filter"))
    pick(actvIncomeFilter, incomeFilterLabels, incomeFilterValues, str("income_filter"))
}
