/*
 * Gson request body pairing the auth token with the id of the user to block.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class BlockRequest(
    val token: String,
    @SerializedName("blocked_user_id") val blockedUserId: Int
)
