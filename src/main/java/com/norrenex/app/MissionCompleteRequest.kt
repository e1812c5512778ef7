package com.norrenex.app

import com.google.gson.annotations.SerializedName

/**
 * Marks one mission of a user complete.
 */
data class MissionCompleteRequest(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("mission_id") val missionId: Int
)
