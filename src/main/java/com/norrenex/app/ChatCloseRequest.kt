/*
 * Gson request body with the token, a room_id, and an optional reason that is null unless given.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class ChatCloseRequest(
    val token: String,
    @SerializedName("room_id") val roomId: String,
    val reason: String? = null
)
