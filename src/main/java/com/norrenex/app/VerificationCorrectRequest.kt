/*
 * Gson request body that sends a list of corrections for a verification session.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class VerificationCorrectRequest(
    @SerializedName("verification_id") val verificationId: String,
    @SerializedName("session_id") val sessionId: String,
    val corrections: List<Any>
)
