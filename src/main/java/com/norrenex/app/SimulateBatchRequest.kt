/*
 * Request body that asks for simulations of one user against several candidates. Gson writes the
 * annotated fields in snake_case, and omitted arguments fall back to three scenarios, 3
 * repetitions, a fixed seed, a provider name and budget caps.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class SimulateBatchRequest(
    @SerializedName("user_a_id") val userAId: Int,
    @SerializedName("candidate_user_ids") val candidateUserIds: List<Int>,
    val repetitions: Int = 3,
    val scenarios: List<String> = listOf("SIM_FIRST_DATE", "SIM_CONFLICT", "SIM_LONGTERM"),
    val provider: String = "local_stub",
    val seed: Int = 42,
    @SerializedName("budget_usd") val budgetUsd: Double = 0.25,
    @SerializedName("max_requests") val maxRequests: Int = 50
)
