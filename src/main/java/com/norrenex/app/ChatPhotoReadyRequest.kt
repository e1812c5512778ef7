package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * Photo-exchange consent for a chat room.
 */
data class ChatPhotoReadyRequest(
    val token: String,
    @SerializedName("room_id") val roomId: String
)
