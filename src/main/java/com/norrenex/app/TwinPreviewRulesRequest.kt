/*
 * Carries the same optional trait fields as TwinCreateV1Request, without userId or birth data,
 * each defaulting to null.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class TwinPreviewRulesRequest(
    val mbti: String? = null,
    val enneagram: Int? = null,
    @SerializedName("saju_tags") val sajuTags: List<String>? = null,
    val values: List<String>? = null,
    val lifestyle: Map<String, Any>? = null,
    val diet: String? = null,
    val boundaries: List<String>? = null
)
