/*
 * Request body with one field, serialized explicitly as token.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class ConditionFilterLoadRequest(
    @SerializedName("token") val token: String
)
