package com.norrenex.app

import android.app.Application
import android.content.Intent
import android.view.View
import app.ui.ErrorMapper
import com.norrenex.stub.MissionChatRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class AnalysisTest : AppTestSupport() {

    /**
     * Kept so that the test can destroy the service it ran. Stays null until a test runs the
     * service.
     */
    private var service: ServiceController<AnalysisService>? = null

    @After
    fun stopService() {
        // Destroys the service the finished test ran, so that its work cannot reach into the next
        // test.
        service?.destroy()
    }

    /** Opens the screen as the mission list does, then runs the service the screen started. */
    private fun openAndRun(userId: Int): AnalysisLoadingActivity {
        val screen = Robolectric.buildActivity(
            AnalysisLoadingActivity::class.java,
            Intent(context, AnalysisLoadingActivity::class.java).putExtra("user_id", userId)
        ).setup().get()
        runStartedService()
        return screen
    }

    private fun runStartedService() {
        // Robolectric does not run a started service by itself, so the intent the screen queued is
        // taken and built here by hand.
        val started = shadowOf(context as Application).nextStartedService
        assertEquals(AnalysisService::class.java.name, started.component!!.className)
        // A retry queues a new start. The earlier controller is destroyed first, so only one
        // service instance is ever live.
        service?.destroy()
        // startCommand(0, 1) passes no flags and start id 1.
        service = Robolectric.buildService(AnalysisService::class.java, started).create().startCommand(0, 1)
    }

    @Test
    fun analysisFollowsProgressAndOffersResult() {
        val user = signIn()
        val missions = MissionChatRoutes.of(backend)
        // Missions 1 to 3 are marked completed so that the analysis can succeed. Without them the
        // server answers MISSIONS_INCOMPLETE, as the next test shows.
        for (id in 1..3) missions.setStatus(user.id, id, "completed")

        val screen = openAndRun(user.id)
        // Step 2 shows as running, or already done when the replies came faster than a look.
        assertTrue(waitUntil { screen.stepViews[1].text.let { it.startsWith("●") || it.startsWith("✓") } })
        assertTrue(waitUntil { screen.successContainer.visibility == View.VISIBLE })
        assertTrue(screen.stepViews.all { it.text.startsWith("✓") })
        assertEquals("100%", screen.tvPercent.text.toString())
        // Success is checked on both sides: the server's user record and the flag the app stores
        // locally.
        assertTrue(backend.usersById[user.id]!!.twinReady)
        assertTrue(context.getSharedPreferences("destiny_auth_encrypted", 0).getBoolean("twin_ready", false))

        screen.findViewById<View>(R.id.btnViewResult).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(TwinResultActivity::class.java.name, next.component!!.className)
        assertEquals(user.id, next.getIntExtra("user_id", 0))
    }

    @Test
    fun analysisFailureShowsServerMessageAndRetryRestarts() {
        val user = signIn()
        val screen = openAndRun(user.id)
        assertTrue(waitUntil { screen.errorContainer.visibility == View.VISIBLE })
        // The screen shows the mapped message for the server's code, not the code itself.
        assertEquals(ErrorMapper.getErrorMessage("MISSIONS_INCOMPLETE"), screen.tvErrorMessage.text.toString())

        val missions = MissionChatRoutes.of(backend)
        for (id in 1..3) missions.setStatus(user.id, id, "completed")
        screen.findViewById<View>(R.id.btnRetry).performClick()
        // Retry switches to loading at once, before the restarted service has replied.
        assertEquals(View.VISIBLE, screen.loadingContainer.visibility)
        runStartedService()
        assertTrue(waitUntil { screen.successContainer.visibility == View.VISIBLE })
    }
}
