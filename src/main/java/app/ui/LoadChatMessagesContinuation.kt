package app.ui

import android.util.Log
import com.norrenex.app.ChatMessagesRequest
import com.norrenex.app.ChatRoomActivity
import a.StringUtils

/**
 * initial sends a null cursor to request the first page; otherwise 0 is sent.
 */
private suspend fun loadChatMessages(initial: Boolean, activity: ChatRoomActivity, roomId: String) {
    try {
        val service = ApiClient.getService()
        val resp = service.chatMessages(ChatMessagesRequest(
            roomId,
            activity.token,
            if (initial) null else 0
        ))

        if (resp.isSuccessful && resp.body()?.ok == true) {
            resp.body()?.let { StringUtils.readData(it.data) }
        }
    } catch (e: Exception) {
        Log.e("ChatRoom", "Load messages error: ${e.message}", e)
    }
}
