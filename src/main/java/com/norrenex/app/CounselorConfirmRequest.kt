/*
 * Request body confirming a session, with an optional "edits" map, null by default.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class CounselorConfirmRequest(
    @SerializedName("session_id") val sessionId: String,
    val edits: Map<String, Any>? = null
)
