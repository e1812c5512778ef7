/*
 * Pairs a token with a String batch id, which Gson keys as batch_id.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class ReunionStatusRequest(
    val token: String,
    @SerializedName("batch_id") val batchId: String
)
