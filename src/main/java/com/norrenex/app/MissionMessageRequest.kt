package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * One user message inside a mission chat.
 */
data class MissionMessageRequest(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("mission_id") val missionId: Int,
    val message: String
)
