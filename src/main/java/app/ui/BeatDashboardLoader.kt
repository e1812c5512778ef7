/*
 * Calls pollReunionStatus on the activity, with BeatDashboardActivity's companion object in scope
 * as receiver.
 */
package app.ui

import com.norrenex.app.BeatDashboardActivity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.pollDashboardStatus(activity: BeatDashboardActivity, token: String) {
    with(BeatDashboardActivity) { activity.pollReunionStatus(token) }
}
