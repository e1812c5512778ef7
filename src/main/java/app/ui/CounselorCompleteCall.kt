/*
 * Finishes a counselor session: complete() posts the activity's session id to counselor/complete.
 * On an ok reply it opens PersonalitySummaryActivity with that id and, when the reply's data holds
 * one, its personality_vector as JSON text. Any other outcome, including a thrown exception, ends
 * in a short toast. complete suspends, so it must run inside a coroutine.
 */
package app.ui

import android.content.Intent
import android.widget.Toast
import com.norrenex.app.CounselorChatActivity
import com.norrenex.app.CounselorCompleteRequest
import com.norrenex.app.PersonalitySummaryActivity

/**
 * Ends a counselor conversation the server called complete: counselor/complete, then the
 * personality summary opens with the session id and the layers from the reply.
 */
class CounselorCompleteCall(private val activity: CounselorChatActivity) {
    suspend fun complete() {
        // Without a session id nothing is sent and nothing is shown.
        val sid = activity.sessionId ?: return
        try {
            val response = ApiClient.getService().counselorComplete(CounselorCompleteRequest(sid))
            if (response.isSuccessful && response.body()?.ok == true) {
                val intent = Intent(activity, PersonalitySummaryActivity::class.java)
                intent.putExtra("session_id", sid)
                response.body()?.data?.asJsonObject?.get("personality_vector")?.let {
                    intent.putExtra("personality_vector", it.toString())
                }
                activity.startActivity(intent)
            } else {
                Toast.makeText(activity, ErrorMapper.getErrorMessage(response.body()?.error), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // A null exception message gives ErrorMapper's generic unknown-error text.
            Toast.makeText(activity, ErrorMapper.getErrorMessage(e.message), Toast.LENGTH_SHORT).show()
        }
    }
}
