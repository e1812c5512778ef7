/*
 * Closes the activity's chat room on the server with reason user_closed; when the call succeeds
 * with ok true, the activity's status is set to closed, ChatRoomStatusUpdater is run on the UI
 * thread and a toast confirms the close.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ChatCloseRequest
import com.norrenex.app.ChatRoomActivity
import com.norrenex.app.R

// ═══════════════════════════════════════════════════
// 채팅 종료 API
// ═══════════════════════════════════════════════════
class CloseChatTask(
    private val token: String,
    private val activity: ChatRoomActivity
) {
    suspend fun close() {
        try {
            val req = ChatCloseRequest(token, activity.roomId, "user_closed")
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.chatClose(req)

            // A refused close leaves the room as it is and shows nothing; only a thrown exception
            // reaches the failure toast.
            if (response.isSuccessful && response.body()?.ok == true) {
                activity.roomStatus = "closed"
                activity.runOnUiThread(ChatRoomStatusUpdater(activity))
                Toast.makeText(activity, activity.getString(R.string.chat_closed), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "종료 실패: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
