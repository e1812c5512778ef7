package com.norrenex.app

import com.google.gson.annotations.SerializedName

// FCM 토큰 등록 요청 데이터
data class FcmTokenRequest(
    val token: String,
    @SerializedName("fcm_token")
    val fcmToken: String
)
