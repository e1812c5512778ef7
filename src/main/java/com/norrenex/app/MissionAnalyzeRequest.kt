/*
 * Request body holding only a user id, serialized by Gson as user_id.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class MissionAnalyzeRequest(
    @SerializedName("user_id") val userId: Int
)
