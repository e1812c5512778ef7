/*
 * Request body for confirming a payment; Gson sends paymentId as payment_id.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class PaymentConfirmRequest(
    val token: String,
    @SerializedName("payment_id")
    val paymentId: String
)
