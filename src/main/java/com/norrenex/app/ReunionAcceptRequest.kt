/*
 * Carries a token and an Int pair id; Gson writes pairId as pair_id.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class ReunionAcceptRequest(
    val token: String,
    @SerializedName("pair_id") val pairId: Int
)
