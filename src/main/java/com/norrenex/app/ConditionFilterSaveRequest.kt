/*
 * Bundles a token with a set of filter and preference values into one request object. When Gson
 * writes or reads it, each JSON key comes from the field's @SerializedName, in snake_case, rather
 * than from the Kotlin property name.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * Only token has to be passed. The religion, smoking, marriage and children filters default to the
 * string "any", and every other field defaults to null. For example,
 * ConditionFilterSaveRequest(token = t, ageFilterMin = 25) leaves ageFilterMax null and
 * religionFilter "any". The age bounds and quitWillingness are Int, and every other field is
 * String.
 */
data class ConditionFilterSaveRequest(
    val token: String,
    @SerializedName("religion_filter") val religionFilter: String = "any",
    @SerializedName("religion_type") val religionType: String? = null,
    @SerializedName("smoking_filter") val smokingFilter: String = "any",
    @SerializedName("smoking_status") val smokingStatus: String? = null,
    @SerializedName("marriage_filter") val marriageFilter: String = "any",
    @SerializedName("children_filter") val childrenFilter: String = "any",
    @SerializedName("children_plan") val childrenPlan: String? = null,
    @SerializedName("age_filter_min") val ageFilterMin: Int? = null,
    @SerializedName("age_filter_max") val ageFilterMax: Int? = null,
    @SerializedName("region_filter") val regionFilter: String? = null,
    @SerializedName("career_type") val careerType: String? = null,
    @SerializedName("income_level") val incomeLevel: String? = null,
    @SerializedName("appearance_type") val appearanceType: String? = null,
    @SerializedName("meeting_freq") val meetingFreq: String? = null,
    @SerializedName("love_speed") val loveSpeed: String? = null,
    @SerializedName("dating_exp") val datingExp: String? = null,
    @SerializedName("priority_1") val priority1: String? = null,
    @SerializedName("priority_2") val priority2: String? = null,
    @SerializedName("priority_3") val priority3: String? = null,
    @SerializedName("exercise_freq") val exerciseFreq: String? = null,
    @SerializedName("exercise_types") val exerciseTypes: String? = null,
    @SerializedName("self_care") val selfCare: String? = null,
    @SerializedName("smoking_detail") val smokingDetail: String? = null,
    @SerializedName("quit_willingness") val quitWillingness: Int? = null,
    @SerializedName("career_filter") val careerFilter: String? = null,
    @SerializedName("income_filter") val incomeFilter: String? = null
)
