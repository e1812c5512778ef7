/*
 * Gson request body pairing the auth token with a simulation_id string.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class NorreNexSimResultRequest(
    val token: String,
    @SerializedName("simulation_id") val simulationId: String
)
