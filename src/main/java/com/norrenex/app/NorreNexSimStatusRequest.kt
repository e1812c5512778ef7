/*
 * Gson request body pairing the token with the batch_id that NorreNexSimulationActivity polls.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class NorreNexSimStatusRequest(
    val token: String,
    @SerializedName("batch_id") val batchId: String
)
