package app.ui

import com.norrenex.app.AnalysisService
import com.norrenex.app.ApiResponse
import com.norrenex.app.MissionAnalyzeRequest
import retrofit2.Response

/**
 * Returns the raw response; the caller checks success and handles exceptions.
 */
private suspend fun missionAnalyze(analysisService: AnalysisService): Response<ApiResponse> {
    val api = ApiClient.getService()
    return api.missionAnalyze(MissionAnalyzeRequest(userId = analysisService.userId))
}
