package app.ui

import com.norrenex.app.AnalysisService
import com.norrenex.app.ApiResponse
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.MissionVerifyRequest
import retrofit2.Response

/**
 * Returns the raw response, so the caller handles HTTP status, the ok flag and any exception.
 */
private suspend fun AnalysisService.missionVerify(): Response<ApiResponse> {
    val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
        ?: throw IllegalStateException("ApiClient not initialized")
    val request = MissionVerifyRequest(userId = userId)
    return api.missionVerify(request)
}
