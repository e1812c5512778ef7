/*
 * Request body naming the session to complete, sent as "session_id".
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class CounselorCompleteRequest(
    @SerializedName("session_id") val sessionId: String
)
