package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * Starts one mission's chat for a user.
 */
data class MissionStartRequest(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("mission_id") val missionId: Int
)
