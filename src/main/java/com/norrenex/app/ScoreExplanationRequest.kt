/*
 * Pairs a token with an Int pair id, which Gson writes as pair_id.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class ScoreExplanationRequest(
    val token: String,
    @SerializedName("pair_id") val pairId: Int
)
