/*
 * Token plus referral code; Gson serializes the code as referral_code.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class ReferralRedeemRequest(
    val token: String,
    @SerializedName("referral_code") val referralCode: String,
)
