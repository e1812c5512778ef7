/*
 * Loads AI lifestyle suggestions for the given token and hands the resulting JSON object to
 * AiLifestyleActivity.showSuggestions. Any failure, whether a rejected reply or an exception,
 * shows the same long no-data toast and closes the activity, since the screen has nothing to show
 * without suggestions.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.AiLifestyleActivity
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.LifestyleSuggestionsRequest
import com.norrenex.app.R

/**
 * 생활 패턴 AI 제안을 서버에서 가져오는 클래스
 */
class FetchLifestyleSuggestions(
    private val token: String,
    private val activity: AiLifestyleActivity
) {
    suspend fun invoke() {
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")

            val request = LifestyleSuggestionsRequest(token = token)
            val response = api.getLifestyleSuggestions(request)

            // If ok is true but data is null or not a JSON object, the !! or asJsonObject throws,
            // and the catch below closes the screen as for any other failure.
            if (response.isSuccessful && response.body()?.ok == true) {
                // 응답 데이터 처리
                activity.showSuggestions(response.body()!!.data!!.asJsonObject)
            } else {
                response.body()?.error
                Toast.makeText(
                    activity,
                    activity.getString(R.string.ai_discover_no_data),
                    Toast.LENGTH_LONG
                ).show()
                activity.finish()
            }
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                activity.getString(R.string.ai_discover_no_data),
                Toast.LENGTH_LONG
            ).show()
            activity.finish()
        }
    }
}
