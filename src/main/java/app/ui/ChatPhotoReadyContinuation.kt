package app.ui

import android.widget.Toast
import com.norrenex.app.ChatPhotoReadyRequest
import com.norrenex.app.ChatRoomActivity
import a.StringUtils
import k3.ArrayUtils

/**
 * Failure shows a toast but leaves the activity open.
 */
private suspend fun chatPhotoReady(roomId: String, activity: ChatRoomActivity) {
    try {
        val api = ApiClient.getService()
        val resp = api.chatPhotoReady(ChatPhotoReadyRequest(roomId, activity.token))
        if (resp.isSuccessful && resp.body()?.ok == true) {
            resp.body()?.let { StringUtils.readData(it.data) }
        } else {
            resp.body()?.error
            // Error text is built from null, so the server's error field is never shown.
            val err = ArrayUtils.errorText(null)
            Toast.makeText(activity, err, Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, "요청 실패: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
