package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.CounselorChatActivity
import com.norrenex.app.CounselorMessageRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.CancellationException

/**
 * Runs one resend of a counselor message; loadingIndex is the loading bubble, messageIndex the message to
 * mark FAILED on failure.
 */
class CounselorMessageRetry(
    private val sessionId: String,
    private val message: String,
    private val loadingIndex: Int,
    private val activity: CounselorChatActivity,
    private val messageIndex: Int
) {
    suspend fun retry() {
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.counselorMessage(CounselorMessageRequest(sessionId, message))
            // remove loading bubble first
            if (loadingIndex < activity.messages.size) {
                // The bubble is removed before the reply check, so it is gone on both success and
                // a failed response.
                activity.messages.removeAt(loadingIndex)
                activity.adapter.notifyItemRemoved(loadingIndex)
            }
            if (response.isSuccessful && response.body()?.ok == true) {
                if (messageIndex < activity.messages.size) {
                    activity.messages[messageIndex].status = MessageStatus.SENT
                    activity.adapter.notifyItemChanged(messageIndex)
                }
                val replies = response.body()?.let { counselorReplies(it.data) }
                // Show each reply part as its own bubble, 400 ms apart
                for ((i, reply) in replies!!.withIndex()) {
                    if (i > 0) delay(400)
                    activity.addMessage(ChatMessage(reply, System.currentTimeMillis()))
                }
                if (counselorSaysComplete(response.body()?.data)) {
                    CounselorCompleteCall(activity).complete()
                }
            } else {
                // Failed: mark the original message as FAILED
                if (messageIndex < activity.messages.size) {
                    activity.messages[messageIndex].status = MessageStatus.FAILED
                    activity.adapter.notifyItemChanged(messageIndex)
                }
                android.widget.Toast.makeText(activity, "재전송 실패", android.widget.Toast.LENGTH_SHORT).show()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // On error, remove loading bubble if still present and set FAILED
            if (loadingIndex < activity.messages.size && activity.messages[loadingIndex].content == "생각 중...") {
                activity.messages.removeAt(loadingIndex)
                activity.adapter.notifyItemRemoved(loadingIndex)
            }
            // If the bubble at loadingIndex came before messageIndex, removing it shifts the target down one,
            // so messageIndex may name the wrong row.
            if (messageIndex < activity.messages.size) {
                activity.messages[messageIndex].status = MessageStatus.FAILED
                activity.adapter.notifyItemChanged(messageIndex)
            }
            android.widget.Toast.makeText(activity, "연결 오류", android.widget.Toast.LENGTH_SHORT).show()
        } finally {
            // Loading state is cleared on every path, including thrown errors.
            activity.setLoadingState(false)
        }
    }
}
