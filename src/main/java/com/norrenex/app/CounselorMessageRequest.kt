/*
 * Request body carrying one user message for the session "session_id".
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class CounselorMessageRequest(
    @SerializedName("session_id") val sessionId: String,
    val message: String
)
