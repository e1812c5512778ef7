package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.NorreNexSimResultRequest
import com.norrenex.app.SimulationDetailActivity

/**
 * 비트밋 시뮬레이션 결과를 불러오는 클래스
 */
class SimulationDetailLoader(
    private val activity: SimulationDetailActivity
) {
    /**
     * Success shows the content; each failure calls activity.showError with its own text. An exception's message is appended
     * to the connection-error text.
     */
    suspend fun invoke() {
        try {
            // The auth token from PrefsManager is sent as the token field of the request.
            val token = PrefsManager.getAuthToken(activity)

            val request = NorreNexSimResultRequest(
                token = token,
                simulationId = activity.simulationId
            )

            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.destinySimResult(request)

            if (response.isSuccessful && response.body()?.ok == true) {
                activity.showContent(response.body()!!.data!!.asJsonObject)
            } else {
                response.body()?.error
                activity.showError("결과를 불러올 수 없습니다")
            }
        } catch (e: Exception) {
            activity.showError("연결 오류: ${e.message}")
        }
    }
}
