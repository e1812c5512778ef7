/*
 * Posts a user message for the activity's roomId and reloads the room's messages on an ok reply.
 * Rejections and exceptions surface as short toasts, and the send button is re-enabled on every
 * path.
 */
package app.ui

import android.util.Log
import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ChatRoomActivity
import com.norrenex.app.ChatSendRequest
import com.norrenex.app.R

/**
 * 대화방에서 사용자 메시지 전송
 */
suspend fun ChatRoomActivity.sendChatMessage(token: String, message: String) {
    try {
        val request = ChatSendRequest(token = token, roomId = roomId, message = message)
        val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val response = api.chatSend(request)
        if (response.isSuccessful && response.body()?.ok == true) {
            loadChatMessages(false, this, token)
        } else {
            val errorCode = response.body()?.error
            val msg = ErrorMapper.getErrorMessage(errorCode)
            // MESSAGE_BLOCKED shows its own string resource instead of the mapped message computed
            // above.
            if (errorCode == "MESSAGE_BLOCKED") {
                Toast.makeText(this, getString(R.string.chat_message_blocked), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Exception) {
        Log.e("ChatRoom", "Send error: ${e.message}", e)
        Toast.makeText(this, "전송 실패: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        // Because this runs in finally, a rejected or thrown send never leaves the button
        // disabled.
        btnSend.isEnabled = true
    }
}
