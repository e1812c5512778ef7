/*
 * Request body for destinyMatch; Gson's SerializedName maps both properties to snake_case JSON
 * keys.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class NorreNexMatchRequest(
    @SerializedName("user_id_a") val userIdA: Int,
    @SerializedName("partner_nickname") val partnerNickname: String
)
