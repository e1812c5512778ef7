package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * 차단 해제 요청
 */
data class UnblockRequest(
    val token: String,
    @SerializedName("blocked_user_id")
    val blockedUserId: Int
)
