/*
 * Reports a chat photo as ready for the activity's room and shows the outcome as a short toast.
 * There are three outcomes: a toast saying whether both photos are now revealed or still waiting,
 * a toast with the mapped server error, or a toast with the exception message.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.ChatPhotoReadyRequest
import com.norrenex.app.ChatRoomActivity
import com.norrenex.app.R

suspend fun chatPhotoReady(token: String, activity: ChatRoomActivity) {
    try {
        val api = ApiClient.getService()
        val resp = api.chatPhotoReady(ChatPhotoReadyRequest(token, activity.roomId))
        if (resp.isSuccessful && resp.body()?.ok == true) {
            val data = resp.body()?.data?.takeIf { it.isJsonObject }?.asJsonObject
            // A missing or JSON-null both_ready flag counts as false, so the waiting text is
            // shown.
            val bothReady = data?.get("both_ready")?.takeIf { !it.isJsonNull }?.asBoolean == true
            val text = activity.getString(if (bothReady) R.string.chat_photo_revealed else R.string.chat_photo_waiting)
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        } else {
            resp.body()?.error
            // Any non-success HTTP status, or a body whose ok flag is not true, lands here, and
            // the body's error is passed to ErrorMapper.
            val err = ErrorMapper.getErrorMessage(resp.body()?.error)
            Toast.makeText(activity, err, Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Network or parsing exceptions are caught and shown with their message appended.
        Toast.makeText(activity, "요청 실패: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
