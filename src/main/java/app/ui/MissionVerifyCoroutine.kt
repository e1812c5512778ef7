package app.ui

import com.norrenex.app.AnalysisService
import com.norrenex.app.ApiResponse
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.MissionVerifyRequest
import com.google.gson.JsonElement
import retrofit2.Response

/**
 * Returns the raw response, so the caller handles HTTP status, the ok flag and any exception.
 */
suspend fun AnalysisService.missionVerify(): Response<ApiResponse<JsonElement>> {
    val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
        ?: throw IllegalStateException("ApiClient not initialized")
    val request = MissionVerifyRequest(userId = userId)
    return api.missionVerify(request)
}
