/*
 * Gson request body pairing a token with a linked user id.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class AuthProfileCompleteRequest(
    val token: String,
    @SerializedName("linked_user_id") val linkedUserId: Int
)
