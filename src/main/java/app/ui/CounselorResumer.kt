/*
 * Asks the server to resume a counselor chat session by its id, then updates the chat activity to
 * match the outcome. On success, the server's history is loaded only into an empty screen, and the
 * history is marked loaded. If the server replies NOT_FOUND, the saved session is cleared and a
 * new session starts. Any other failure shows a reconnect dialog. If an exception is thrown,
 * locally restored messages are shown first, and only when the screen is empty.
 */
package app.ui

import android.util.Log
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.CounselorChatActivity
import com.norrenex.app.CounselorResumeRequest

class CounselorResumer(
    private val sessionId: String,
    private val activity: CounselorChatActivity
) {
    /**
     * Every branch, including the catch block, calls setLoadingState(false), so the loading
     * indicator is cleared whatever the outcome.
     */
    suspend fun resume() {
        try {
            // A null client becomes an exception, so it takes the catch path and ends in the
            // connection-error dialog.
            val apiService = ApiClient.getClient()?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")

            val response = apiService.counselorResume(CounselorResumeRequest(sessionId))

            // Success needs both an HTTP 2xx status and ok == true. A 2xx reply whose ok is false
            // or missing goes to the error branch.
            if (response.isSuccessful && response.body()?.ok == true) {
                val resumeData = response.body()?.data
                // a successful resume must carry data
                val history = resumeData!!.asJsonObject.getAsJsonArray("history")
                // Restored local history wins; the server's history fills an empty screen.
                if (activity.messages.isEmpty() && history != null) {
                    for (item in history) {
                        val m = item.asJsonObject
                        // A missing role or any role other than "user" is shown as a counselor
                        // message, and a missing timestamp falls back to the current time. A
                        // missing content field throws and lands in the catch block.
                        activity.addMessage(ChatMessage(m.get("content").asString, m.get("role")?.asString == "user",
                            m.get("timestamp")?.asLong ?: System.currentTimeMillis(), MessageStatus.SENT))
                    }
                }
                activity.isHistoryLoaded = true
                activity.setLoadingState(false)
                activity.runOnUiThread(UiActionRunnable(activity, true))
            } else {
                val errorCode = response.body()?.error
                // Only NOT_FOUND discards the saved session. Any other code, or null when the body
                // is missing, keeps the session and offers a reconnect.
                if (errorCode == "NOT_FOUND") {
                    Log.w("CounselorChat", "Session not found in server, starting new")
                    activity.clearSessionPrefs()
                    activity.setLoadingState(false)
                    activity.startNewSession()
                } else {
                    activity.setLoadingState(false)
                    activity.showReconnectDialog("세션 재개 실패", "잠시 후 다시 시도해주세요.")
                }
            }
        } catch (e: Exception) {
            Log.e("CounselorChat", "Resume error: ${e.message}", e)
            activity.setLoadingState(false)

            activity.runOnUiThread {
                activity.isHistoryLoaded = false
            }

            // Local messages are restored only into an empty list, so messages already on screen
            // are left as they are.
            if (activity.messages.isEmpty()) {
                activity.restoreMessages()
            }

            activity.showReconnectDialog("연결 오류", "서버에 연결할 수 없습니다.\n네트워크 확인 후 다시 시도해주세요.")
        }
    }
}
