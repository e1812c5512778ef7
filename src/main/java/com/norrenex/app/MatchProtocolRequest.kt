/*
 * Holds the settings for matching one user against a list of candidate users, and Gson reads and
 * writes each annotated property under its snake_case JSON key.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * Every property except userAId and candidateUserIds has a Kotlin default, so a Kotlin caller
 * needs to pass only those two. The default calibratedWeight of 0.6 and contractWeight of 0.4 add
 * up to 1.0.
 */
data class MatchProtocolRequest(
    @SerializedName("user_a_id") val userAId: Int,
    @SerializedName("candidate_user_ids") val candidateUserIds: List<Int>,
    val scenarios: List<String> = listOf("SIM_FIRST_DATE", "SIM_CONFLICT", "SIM_LONGTERM"),
    val provider: String = "local_stub",
    val seed: Int = 42,
    @SerializedName("budget_usd") val budgetUsd: Double = 0.50,
    @SerializedName("max_requests") val maxRequests: Int = 100,
    @SerializedName("initial_reps") val initialReps: Int = 3,
    @SerializedName("adaptive_reps") val adaptiveReps: Int = 2,
    @SerializedName("top_m") val topM: Int = 3,
    @SerializedName("enable_contract_sim") val enableContractSim: Boolean = false,
    @SerializedName("contract_lengths_days") val contractLengthsDays: List<Int> = listOf(7, 30, 180),
    @SerializedName("contract_reps_per_length") val contractRepsPerLength: Int = 3,
    @SerializedName("calibrated_weight") val calibratedWeight: Double = 0.6,
    @SerializedName("contract_weight") val contractWeight: Double = 0.4
)
