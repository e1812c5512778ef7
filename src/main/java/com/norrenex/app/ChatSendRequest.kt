package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * One message sent to a chat room.
 */
data class ChatSendRequest(
    val token: String,
    @SerializedName("room_id") val roomId: String,
    val message: String
)
