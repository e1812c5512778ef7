package app.ui

import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.BlockRequest
import com.norrenex.app.ChatCloseRequest
import com.norrenex.app.ChatRoomActivity

// ═══════════════════════════════════════════════════
// 차단 API
// ═══════════════════════════════════════════════════
class BlockUserTask(
    private val token: String,
    private val activity: ChatRoomActivity
) {
    /**
     * Blocks first, then closes the chat with reason blocked; the close is attempted only if the
     * block call succeeded.
     */
    suspend fun block() {
        try {
            val req = BlockRequest(token, activity.partnerId)
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            // A refused block keeps the room open and says why.
            val blockResponse = api.blockUser(req)
            if (!blockResponse.isSuccessful || blockResponse.body()?.ok != true) {
                Toast.makeText(activity, "차단 실패: ${ErrorMapper.getErrorMessage(blockResponse.body()?.error)}", Toast.LENGTH_SHORT).show()
                return
            }

            // 차단 후 채팅 종료
            val closeReq = ChatCloseRequest(token, activity.roomId, "blocked")
            val closeApi = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            closeApi.chatClose(closeReq)

            Toast.makeText(activity, "차단되었습니다", Toast.LENGTH_SHORT).show()
            // Reached only when the block succeeded and neither call threw; any exception keeps
            // the room open and shows the failure toast.
            activity.finish()
        } catch (e: Exception) {
            Toast.makeText(activity, "차단 실패: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
