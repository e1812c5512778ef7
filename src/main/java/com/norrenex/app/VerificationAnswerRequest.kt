/*
 * Gson request body that sends a chosen answer for a verification, with optional free text.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class VerificationAnswerRequest(
    @SerializedName("verification_id") val verificationId: String,
    @SerializedName("answer_id") val answerId: String,
    @SerializedName("custom_text") val customText: String? = null
)
