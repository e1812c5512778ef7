/*
 * Gson request body that pairs a token with maps of accepted and modified fields; modified_fields
 * defaults to empty.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class LifestyleAcceptRequest(
    val token: String,
    @SerializedName("accepted_fields") val acceptedFields: Map<String, Any>,
    @SerializedName("modified_fields") val modifiedFields: Map<String, Any> = emptyMap()
)
