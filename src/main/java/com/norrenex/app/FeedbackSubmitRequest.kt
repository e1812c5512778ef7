package com.norrenex.app

import com.google.gson.annotations.SerializedName

// 피드백 요청 데이터 구축
data class FeedbackSubmitRequest(
    val token: String,
    @SerializedName("pair_id")
    val pairId: Int,
    val action: String,
    val rating: Int? = null,
    val reason: String? = null
)
