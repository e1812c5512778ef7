/*
 * Gson request body with the token and top_n. NorreNexSimulationActivity passes only the token, so
 * top_n is 5.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class NorreNexSimStartRequest(
    val token: String,
    @SerializedName("top_n") val topN: Int = 5
)
