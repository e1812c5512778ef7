/*
 * Sends a mission analysis request for the service's user id and returns the raw response
 * unchecked, so any exception reaches the caller.
 */
package app.ui

import com.norrenex.app.AnalysisService
import com.norrenex.app.ApiResponse
import com.norrenex.app.MissionAnalyzeRequest
import com.google.gson.JsonElement
import retrofit2.Response

suspend fun missionAnalyze(analysisService: AnalysisService): Response<ApiResponse<JsonElement>> {
    val api = ApiClient.getService()
    return api.missionAnalyze(MissionAnalyzeRequest(userId = analysisService.userId))
}
