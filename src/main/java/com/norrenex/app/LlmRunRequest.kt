/*
 * Gson body naming a run; cache_mode defaults to reuse and max_concurrency to 2 when the caller
 * omits them.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class LlmRunRequest(
    @SerializedName("run_id") val runId: String,
    @SerializedName("cache_mode") val cacheMode: String = "reuse",
    @SerializedName("max_concurrency") val maxConcurrency: Int = 2
)
