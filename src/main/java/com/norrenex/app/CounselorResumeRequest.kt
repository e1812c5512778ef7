/*
 * Request body naming the session to resume, serialized under "session_id".
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class CounselorResumeRequest(
    @SerializedName("session_id") val sessionId: String
)
