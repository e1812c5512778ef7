package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * Request to report another user.
 */
data class SafetyReportRequest(
    val token: String,
    @SerializedName("reported_user_id") val reportedUserId: Int,
    val reason: String,
    val detail: String? = null,
    @SerializedName("context_type") val contextType: String? = null,
    @SerializedName("context_id") val contextId: String? = null
)
