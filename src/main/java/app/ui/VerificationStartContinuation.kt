/*
 * Starts a verification for the activity's session. On success it stores the returned verification
 * id and scenario array, then shows the first scenario. A server error or exception shows a long
 * toast and closes the activity. The loading indicator is cleared on every path.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.TwinVerificationActivity
import com.norrenex.app.VerificationStartRequest

suspend fun verificationStart(activity: TwinVerificationActivity) {
    try {
        val api = ApiClient.getService()
        // sessionId must be set beforehand, since a null throws here and goes to the catch, which
        // closes the activity.
        val resp = api.verificationStart(VerificationStartRequest(sessionId = activity.sessionId!!))
        if (resp.isSuccessful && resp.body()?.ok == true) {
            val data = resp.body()!!.data!!.asJsonObject
            activity.verificationId = data.get("verification_id").asString
            activity.scenarios = data.getAsJsonArray("scenarios")
            // Index 0 is the first entry of the scenarios just stored.
            activity.showScenario(0)
        } else {
            resp.body()?.error
            val errMsg = ErrorMapper.getErrorMessage(resp.body()?.error)
            Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show()
            activity.finish()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, ErrorMapper.getErrorMessage(e.message), Toast.LENGTH_LONG).show()
        activity.finish()
    } finally {
        // This runs after finish() too, so setLoading(false) is called in every case.
        activity.setLoading(false)
    }
}
