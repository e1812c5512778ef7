package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * PaymentStatusRequest — 결제 상태 조회 요청 모델
 */
data class PaymentStatusRequest(
    val token: String,
    @SerializedName("payment_id") val paymentId: String
)
