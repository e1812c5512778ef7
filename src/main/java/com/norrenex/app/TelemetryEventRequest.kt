/*
 * Carries one telemetry event for JSON serialization; only eventType is required, and the ids and
 * payload have empty defaults.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class TelemetryEventRequest(
    @SerializedName("event_type") val eventType: String,
    @SerializedName("run_id") val runId: String? = null,
    @SerializedName("user_a_id") val userAId: Int? = null,
    @SerializedName("candidate_id") val candidateId: Int? = null,
    val payload: Map<String, Any> = emptyMap()
)
