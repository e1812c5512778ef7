/*
 * Sends a delete request for one user id, with deleteDerived deciding whether derived data goes
 * too, and reports the result on the settings screen with a long toast. On success it also clears
 * the id field and unchecks the derived box, which resets the form. Server errors go through
 * ErrorMapper, and thrown exceptions show their own message.
 */
package app.ui

import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.DeleteUserRequest
import com.norrenex.app.R
import com.norrenex.app.SettingsActivity

suspend fun deleteUser(
    userId: Int,
    deleteDerived: Boolean,
    activity: SettingsActivity,
) {
    try {
        val apiService = ApiClient.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val request = DeleteUserRequest(
            userId,
            deleteDerived
        )

        val response = apiService.deleteUser(request)

        if (response.isSuccessful && response.body()?.ok == true) {
            // If data is not a JSON object, asJsonObject throws and the catch block shows the
            // failure toast.
            val data = response.body()?.data?.asJsonObject
            // Missing keys, or a null data, print as "null" in the message.
            val message = activity.getString(
                R.string.delete_success,
                "User $userId deleted: ${data?.get("accounts")} accounts, ${data?.get("runs")} runs"
            )
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            activity.findViewById<EditText>(R.id.etDeleteUserId).text.clear()
            activity.findViewById<CheckBox>(R.id.cbDeleteDerived).isChecked = false
        } else {
            val err = ErrorMapper.getErrorMessage(response.body()?.error)
            Toast.makeText(
                activity,
                activity.getString(R.string.delete_failed, err),
                Toast.LENGTH_LONG
            ).show()
        }
    } catch (e: Exception) {
        // Uses a fixed text when the exception has no message.
        Toast.makeText(
            activity,
            activity.getString(R.string.delete_failed, e.message ?: "Network error"),
            Toast.LENGTH_LONG
        ).show()
    }
}
