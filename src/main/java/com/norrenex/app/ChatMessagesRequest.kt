/*
 * Gson request body with the token, a room_id, and an optional last_message_id that is null unless
 * a number is passed.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class ChatMessagesRequest(
    val token: String,
    @SerializedName("room_id") val roomId: String,
    @SerializedName("last_message_id") val lastMessageId: Int? = null
)
