/*
 * Request body starting a session for "user_id", with optional mbti and enneagram.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class CounselorStartRequest(
    @SerializedName("user_id") val userId: Int,
    val mbti: String? = null,
    val enneagram: Int? = null
)
