/*
 * Starts a counselor session through the API service built from the shared Retrofit client, then
 * stores the returned session id in the activity and in its preferences and shows the reply parts
 * as chat bubbles. A non-ok or failed HTTP response opens the retry/exit dialog with a mapped
 * error text, while a thrown exception is logged and opens the same dialog with a connection
 * message. Cancellation is rethrown so the coroutine still stops, and the loading state is cleared
 * on every path.
 */
package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.CounselorChatActivity
import com.norrenex.app.CounselorStartRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.CancellationException

class CounselorStartCall(private val activity: CounselorChatActivity) {
    suspend fun start() {
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.counselorStart(CounselorStartRequest(activity.userId, activity.mbti, activity.enneagram))
            if (response.isSuccessful && response.body()?.ok == true) {
                val replies = response.body()?.let { counselorReplies(it.data) }
                // The session id is kept so sends can go out and a later launch can resume it.
                val sid = response.body()?.data?.asJsonObject?.get("session_id")?.asString
                activity.sessionId = sid
                // Alongside the session id, the preferences record the user id and the auth user
                // id read from encrypted prefs, which falls back to 0 when absent.
                activity.prefs.edit()
                    .putString(activity.sessionIdKey, sid)
                    .putInt(activity.userIdKey, activity.userId)
                    .putInt("auth_user_id", PrefsManager.getEncryptedPrefs(activity).getInt("auth_user_id", 0))
                    .apply()
                activity.runOnUiThread(UiActionRunnable(activity, true))
                // Show each reply part as its own bubble, 400 ms apart
                for ((i, reply) in replies!!.withIndex()) {
                    if (i > 0) delay(400)
                    activity.addMessage(ChatMessage(reply, System.currentTimeMillis()))
                }
            } else {
                // The dialog text comes from ErrorMapper applied to the body's error field, which
                // is null when the body itself is missing.
                activity.showRetryExitDialog("세션 시작 실패", ErrorMapper.getErrorMessage(response.body()?.error))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.e("CounselorChat", "Start session error: ${e.message}", e)
            activity.showRetryExitDialog("연결 오류", "서버에 연결할 수 없습니다.\n네트워크 상태를 확인해주세요.")
        } finally {
            activity.setLoadingState(false)
        }
    }
}
