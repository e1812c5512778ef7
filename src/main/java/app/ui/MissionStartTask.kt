package app.ui

import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.MissionChatActivity
import com.norrenex.app.MissionStartRequest

// ═══════════════════════════════════════════════════
// 미션 시작 처리
// ═══════════════════════════════════════════════════
class MissionStartTask(private val activity: MissionChatActivity) {
    /**
     * Input is enabled in finally, so it is switched back on whether the start succeeds, is rejected
     * or throws.
     */
    suspend fun start() {
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.missionStart(
                MissionStartRequest(activity.userId, activity.missionId)
            )

            // Needs both HTTP success and ok true in the body before the mission counts as
            // started.
            if (response.isSuccessful && response.body()?.ok == true) {
                val result = response.body()!!.data!!
                // The opening messages of the mission, shown as the assistant's.
                for (m in result.asJsonObject.getAsJsonArray("messages")) activity.addMessage("assistant", m.asString)

                // 미션 시작됨
                activity.isStarted = true
            } else {
                val error = response.body()?.error
                Toast.makeText(activity, "시작 실패", Toast.LENGTH_SHORT).show()
                // Only a CONFLICT error closes the screen; other rejections keep the activity open
                // after the toast.
                if (response.body()?.error == "CONFLICT") {
                    activity.finish()
                }
            }
        } catch (e: Exception) {
            // Any thrown exception, including a null body or data on the success path, ends up
            // here.
            Toast.makeText(activity, "연결 오류: ${e.message}", Toast.LENGTH_SHORT).show()
        } finally {
            // 입력창 활성화
            activity.setInputEnabled(true)
        }
    }
}
