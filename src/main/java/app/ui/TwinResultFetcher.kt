/*
 * Fetches the twin result for the activity's userId and, when the response succeeds with ok true,
 * hides the progress bar, reveals the scroll view and shows the score; a refused response or a
 * thrown exception goes to TwinResultActivity.showError instead.
 */
package app.ui

import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.R
import com.norrenex.app.TwinResultActivity

// ═══════════════════════════════════════════════════
// 결과 조회/표시 Fetcher
// ═══════════════════════════════════════════════════
class TwinResultFetcher(
    private val activity: TwinResultActivity,
    private val progressBar: ProgressBar,
    private val scrollView: ScrollView
) {
    suspend fun fetch() {
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.getTwinResult(activity.userId)

            if (response.isSuccessful && response.body()?.ok == true) {
                // data is asserted non-null after the ok check; a null data throws and is caught
                // below, ending in the connection-error message.
                val result = response.body()!!.data!!


                progressBar.visibility = View.GONE
                scrollView.visibility = View.VISIBLE

                // 결과 표시
                val tvScore = activity.findViewById<TextView>(R.id.tvScore)
                // Reads score from the JSON object as an integer, so a score of 87 is shown as
                // 87점.
                tvScore.text = "${result.asJsonObject.get("score").asInt}점"
            } else {
                val error = response.body()?.error
                TwinResultActivity.showError(activity, "결과를 불러올 수 없습니다")
            }
        } catch (e: Exception) {
            TwinResultActivity.showError(activity, "연결 오류: ${e.message}")
        }
    }
}
