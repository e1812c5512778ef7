/*
 * Gson request body that carries one run identifier under the JSON key run_id.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class FinalizeRequest(
    @SerializedName("run_id") val runId: String
)
