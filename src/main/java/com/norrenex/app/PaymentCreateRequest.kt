/*
 * Request body for creating a payment; Gson sends pairId as pair_id.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class PaymentCreateRequest(
    val token: String,
    @SerializedName("pair_id")
    val pairId: Int
)
