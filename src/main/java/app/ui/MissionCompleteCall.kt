package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.MissionChatActivity
import com.norrenex.app.MissionCompleteRequest

class MissionCompleteCall(private val activity: MissionChatActivity) {
    suspend fun complete() {
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            // Any non-ok body or HTTP error only shows a toast; the finally block turns input back
            // on so that the user can try again.
            val response = api.missionComplete(MissionCompleteRequest(activity.userId, activity.missionId))
            if (response.isSuccessful && response.body()?.ok == true) {
                activity.isCompleted = true
                activity.btnComplete.visibility = android.view.View.GONE
                activity.messageInput.isEnabled = false
                activity.btnSend.isEnabled = false
                activity.addMessage("system", "수고했어! 다음 미션도 기대해 줘~")
                // The chat closes 2000 ms after the system message, posted on the list view so it
                // runs on its main thread.
                activity.recyclerView.postDelayed({ activity.finish() }, 2000)
            } else {
                android.widget.Toast.makeText(activity, "완료 실패", android.widget.Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            android.widget.Toast.makeText(activity, "오류: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        } finally {
            // Runs after success too; input stays off then, as the mission is completed.
            activity.setInputEnabled(true)
        }
    }
}
