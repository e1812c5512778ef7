/*
 * Holds a token and pair id; Gson serializes pairId under pair_id.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class ReunionMatchStatusRequest(
    val token: String,
    @SerializedName("pair_id") val pairId: Int
)
