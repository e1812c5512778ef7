package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.UnifiedRegistrationActivity
import util.ResponseParser

/**
 * Profile data is parsed but not applied here; any failure is swallowed.
 */
private suspend fun UnifiedRegistrationActivity.fetchProfile(userId: Int) {
    try {
        val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val response = api.getProfile(userId)
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.ok == true) {
                ResponseParser.parse(body.data)
            }
        }
    } catch (e: Exception) {
        // 프로필 로드 실패해도 콘텐츠는 표시
    }
    // Always reached, even after an exception, so the screen shows content regardless of the
    // profile result.
    showContent()
}
