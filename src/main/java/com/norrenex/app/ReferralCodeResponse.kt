package com.norrenex.app

/**
 * The data of referral/my-referrals and referral/generate: the user's invite code and how many
 * friends used it.
 */
data class ReferralCodeResponse(
    val code: String? = null,
    val referral_count: Int? = null
)
