package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class MissionVerifyRequest(
    @SerializedName("user_id") val userId: Int
)
