package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ConditionFilterActivity
import com.norrenex.app.ConditionFilterLoadRequest
import util.ResponseParser

/**
 * Parsed conditions are not applied here, and any failure, including an uninitialized client, is
 * swallowed.
 */
private suspend fun ConditionFilterActivity.loadConditions(userId: String) {
    try {
        val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        // The user id goes in the request body instead of the path.
        val response = api.loadConditions(ConditionFilterLoadRequest(userId = userId))
        
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.ok == true) {
                ResponseParser.parse(body.data)
            }
        }
    } catch (e: Exception) {
        // 로드 실패는 무시
    }
}
