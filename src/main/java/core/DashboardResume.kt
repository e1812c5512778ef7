package core

import app.ui.loadDashboard
import com.norrenex.app.BeatDashboardActivity

/**
 * What the dashboard does each time it comes back: load the counters and the latest batch, then
 * follow that batch while it runs.
 */
suspend fun BeatDashboardActivity.resumeDashboard() {
    loadDashboard(this)
    startPolling()
}
