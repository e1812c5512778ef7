/*
 * Describes a twin to create for one user, combining personality, saju, lifestyle, boundary and
 * birth fields under snake_case JSON keys.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * Every field except userId is nullable and defaults to null, so callers fill in only what they
 * know.
 */
data class TwinCreateV1Request(
    @SerializedName("user_id") val userId: Int,
    val mbti: String? = null,
    val enneagram: Int? = null,
    @SerializedName("saju_tags") val sajuTags: List<String>? = null,
    val values: List<String>? = null,
    val lifestyle: Map<String, Any>? = null,
    val diet: String? = null,
    val boundaries: List<String>? = null,
    @SerializedName("birth_year") val birthYear: Int? = null,
    @SerializedName("birth_month") val birthMonth: Int? = null,
    @SerializedName("birth_day") val birthDay: Int? = null,
    @SerializedName("birth_hour") val birthHour: Int? = null
)
