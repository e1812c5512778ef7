/*
 * Request body for feedback on one candidate from a simulation run. Gson writes the annotated
 * fields with snake_case keys. Tag and scenario lists default to empty, repetitions to 3, and both
 * scores to null.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class SimFeedbackRequest(
    @SerializedName("run_id") val runId: String,
    @SerializedName("user_a_id") val userAId: Int,
    @SerializedName("candidate_user_id") val candidateUserId: Int,
    val label: String,
    @SerializedName("reason_tags") val reasonTags: List<String> = emptyList(),
    @SerializedName("scenarios_used") val scenariosUsed: List<String> = emptyList(),
    val repetitions: Int = 3,
    @SerializedName("mean_score") val meanScore: Double? = null,
    @SerializedName("convergence_score") val convergenceScore: Double? = null
)
