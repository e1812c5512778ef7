/*
 * Bundles the registration payload: the required user, preference and consent blocks, plus
 * optional MBTI, enneagram and saju data that default to null, with authToken serialized by Gson
 * under the key auth_token.
 */
package com.norrenex.app

import app.ui.EnneagramInfo
import app.ui.MbtiInfo
import app.ui.RegisterConsent
import app.ui.RegisterPreferences
import app.ui.RegisterUserInfo
import app.ui.SajuInfo
import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    val user: RegisterUserInfo,
    val preferences: RegisterPreferences,
    val consent: RegisterConsent,
    val mbti: MbtiInfo? = null,
    val enneagram: EnneagramInfo? = null,
    val saju: SajuInfo? = null,
    @SerializedName("auth_token")
    val authToken: String? = null
)
