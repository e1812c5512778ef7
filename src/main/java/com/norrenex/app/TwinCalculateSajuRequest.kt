/*
 * Holds birth data for a saju calculation, with snake_case JSON keys set by SerializedName.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * Only birthYear is required, and isLunar defaults to false.
 */
data class TwinCalculateSajuRequest(
    @SerializedName("birth_year") val birthYear: Int,
    @SerializedName("birth_month") val birthMonth: Int? = null,
    @SerializedName("birth_day") val birthDay: Int? = null,
    @SerializedName("birth_hour") val birthHour: Int? = null,
    @SerializedName("is_lunar") val isLunar: Boolean = false
)
