/*
 * Names two twins by id for a compatibility request; overallScore is optional and defaults to
 * null.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class TwinCompatibilityRequest(
    @SerializedName("twin_id_a") val twinIdA: Int,
    @SerializedName("twin_id_b") val twinIdB: Int,
    @SerializedName("overall_score") val overallScore: Double? = null
)
