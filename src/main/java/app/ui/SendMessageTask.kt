/*
 * Sends one chat message in a counselor session and updates the CounselorChatActivity's shared
 * messages list and adapter with the result. It expects the user's message at messageIndex and a
 * loading bubble at loadingIndex: it removes the bubble, marks the message SENT or FAILED, and on
 * success appends the reply sentences one by one, then runs CounselorCompleteCall when
 * counselorSaysComplete reports the session finished. The finally block always clears the
 * activity's loading state.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.CounselorChatActivity
import com.norrenex.app.CounselorMessageRequest
import kotlinx.coroutines.delay

class SendMessageTask(
    private val sessionId: String,
    private val text: String,
    private val loadingIndex: Int,
    private val activity: CounselorChatActivity,
    private val messageIndex: Int
) {
    suspend fun invoke() {
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")

            val request = CounselorMessageRequest(
                sessionId = sessionId,
                message = text
            )

            val response = api.counselorMessage(request)

            // 로딩 버블 제거
            val msgs = activity.messages
            // Both indices were taken before the network call, so each access is bounds-checked
            // against the current list size. Removing the bubble shifts later items down by one,
            // so messageIndex still points at the user message only when it lies before
            // loadingIndex, for example message 4 and bubble 5.
            if (loadingIndex < msgs.size) {
                msgs.removeAt(loadingIndex)
                activity.adapter.notifyItemRemoved(loadingIndex)
            }

            if (response.isSuccessful && response.body()?.ok == true) {
                // 답변 문장을 400ms 간격으로 하나씩 추가
                if (messageIndex < msgs.size) {
                    msgs[messageIndex].status = MessageStatus.SENT
                    activity.adapter.notifyItemChanged(messageIndex)
                }
                val sentences = counselorReplies(response.body()?.data)
                // Three sentences, for instance, appear at about 0, 400 and 800 ms, each stamped
                // with the time it is added rather than the reply time.
                sentences.forEachIndexed { index, sentence ->
                    if (index > 0) delay(400L)
                    activity.addMessage(ChatMessage(sentence, System.currentTimeMillis()))
                }
                // Completion is checked only after every sentence has been added, so the
                // completion step always follows the last reply line.
                if (counselorSaysComplete(response.body()?.data)) {
                    CounselorCompleteCall(activity).complete()
                }
            } else {
                // 전송 실패: 메시지 상태 업데이트
                if (messageIndex < msgs.size) {
                    msgs[messageIndex].status = MessageStatus.FAILED
                    activity.adapter.notifyItemChanged(messageIndex)
                }
                response.body()?.error
                // The toast text comes from ErrorMapper applied to the server's error field, which
                // is null when the response has no body.
                Toast.makeText(
                    activity,
                    ErrorMapper.getErrorMessage(response.body()?.error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            // 오류: 로딩 버블이 아직 있으면 제거
            val msgs = activity.messages
            // Here the call may have thrown before or after the bubble was removed, so removal
            // also requires the item at loadingIndex to still hold the loading text.
            if (loadingIndex < msgs.size && msgs[loadingIndex].content == "생각 중...") {
                msgs.removeAt(loadingIndex)
                activity.adapter.notifyItemRemoved(loadingIndex)
            }
            
            if (messageIndex < msgs.size) {
                msgs[messageIndex].status = MessageStatus.FAILED
                activity.adapter.notifyItemChanged(messageIndex)
            }
            
            // Here the exception's message, not a server error field, is passed to ErrorMapper, so
            // connection failures and server rejections can show different texts.
            Toast.makeText(
                activity,
                ErrorMapper.getErrorMessage(e.message),
                Toast.LENGTH_SHORT
            ).show()
            
        } finally {
            // 버튼 복구 보장
            activity.setLoadingState(false)
        }
    }
}
