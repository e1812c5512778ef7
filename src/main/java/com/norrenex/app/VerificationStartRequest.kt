package com.norrenex.app

import com.google.gson.annotations.SerializedName

// 검증 시작 요청 모델
data class VerificationStartRequest(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("twin_id") val twinId: Int? = null
)
