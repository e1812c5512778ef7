/*
 * Runs NorreNexSimulationActivity against the backend: two candidates come in as a JSON extra, the
 * start button begins a run whose status is polled until results show, and a result row opens
 * SimulationDetailActivity with per-scenario scores. Further tests cover a refused start followed
 * by a retry, and a detail screen opened without an id. Frames are paused in @Before because the
 * intro's pulse animation restarts itself forever and would keep the main looper busy. waitPolling
 * moves the looper clock 2 seconds before each check so the delayed status polls come due.
 */
package com.norrenex.app

import android.animation.AnimatorSet
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.PrefsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SimulationTest : AppTestSupport() {

    @Before
    fun pauseFrames() {
        // The intro's pulse restarts itself forever; frames only run when a test moves the clock.
        ShadowChoreographer.setPaused(true)
    }

    /** Idles the main looper with the clock moved on, so the 2 s status polls run. */
    private fun waitPolling(condition: () -> Boolean) = waitUntil {
        // Without moving the clock, a poll posted with a 2 s delay never runs, and waitUntil would
        // time out on the results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        condition()
    }

    private fun launchSimulation(): NorreNexSimulationActivity {
        // The candidate names must match the nicknames given to addUser later, since result rows
        // show the backend's names.
        val intent = Intent(context, NorreNexSimulationActivity::class.java)
            .putExtra("candidates_json", """[{"name":"하늘"},{"name":"바다"}]""")
        return Robolectric.buildActivity(NorreNexSimulationActivity::class.java, intent).setup().get()
    }

    @Test
    fun simulationRunsToResultsAndDetailShowsScenarios() {
        signIn()
        backend.addUser("sky@example.com", "Passw0rd!", "하늘")
        val sea = backend.addUser("sea@example.com", "Passw0rd!", "바다")
        // 바다 answered three conditions alike, one in each trait: chemistry 60 against 하늘's 50.
        val alike = """"love_speed":"천천히","religion_filter":"무관","career_type":"직장인""""
        // The first post uses the signed-in user's stored token, the second a token issued for 바다,
        // so both carry the same three answers while 하늘 has none.
        postAsUser(baseUrl, "profile/conditions", """{"token":"${PrefsManager.getAuthToken(context)}",$alike}""")
        postAsUser(baseUrl, "profile/conditions", """{"token":"${backend.issueToken(sea)}",$alike}""")
        val activity = launchSimulation()
        assertTrue(screenTexts(activity).containsAll(listOf("하늘", "바다")))

        activity.findViewById<View>(R.id.btnStartSimulation).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.runningContainer).visibility)
        // The intro's pulse stops with the intro.
        val pulse = NorreNexSimulationActivity::class.java.getDeclaredField("pulseAnimator")
            .apply { isAccessible = true }.get(activity) as AnimatorSet
        // pulseAnimator is private, so it is read by reflection; a stopped pulse shows the intro's
        // animation ended when the run began.
        assertFalse(pulse.isStarted)
        assertTrue(waitPolling { activity.findViewById<View>(R.id.resultsContainer).visibility == View.VISIBLE })
        // The count text reflects both candidates from the extra.
        assertEquals("2명의 후보와 시뮬레이션을 마쳤어요", activity.findViewById<TextView>(R.id.tvResultCount).text.toString())
        val rows = activity.findViewById<LinearLayout>(R.id.resultListContainer)
        // Rows come in descending score order: 바다 at 60 above 하늘 at 50.
        assertEquals("바다  60%", (rows.getChildAt(0) as TextView).text.toString())
        assertEquals("하늘  50%", (rows.getChildAt(1) as TextView).text.toString())

        // Robolectric records the started intent without opening it, so the detail screen is built
        // from that intent by hand.
        rows.getChildAt(0).performClick()
        val detailIntent = shadowOf(activity).nextStartedActivity
        assertEquals(SimulationDetailActivity::class.java.name, detailIntent.component!!.className)

        val detail = Robolectric.buildActivity(SimulationDetailActivity::class.java, detailIntent).setup().get()
        assertTrue(waitUntil { detail.findViewById<View>(R.id.contentContainer).visibility == View.VISIBLE })
        val texts = screenTexts(detail)
        assertTrue(texts.contains("바다  60%"))
        // Each scenario scores its own condition keys: love_speed is one of 첫 만남's three, none of 신뢰 시험's.
        assertTrue(texts[texts.indexOf("Day 1 · 첫 만남의 설렘") + 1].endsWith("(66점)"))
        assertTrue(texts[texts.indexOf("Year 5 · 신뢰 시험") + 1].endsWith("(50점)"))
    }

    @Test
    fun startFailureShowsErrorViewAndRetryRunsAgain() {
        // Not signed in: the stand-in refuses the start.
        val activity = launchSimulation()
        activity.findViewById<View>(R.id.btnStartSimulation).performClick()
        assertTrue(waitUntil { activity.findViewById<View>(R.id.errorContainer).visibility == View.VISIBLE })
        assertEquals("로그인이 필요합니다", activity.findViewById<TextView>(R.id.tvErrorMessage).text.toString())

        signIn()
        backend.addUser("sky@example.com", "Passw0rd!", "하늘")
        // Retry starts a new run on the same activity, now signed in and with a candidate present,
        // without relaunching the screen.
        activity.findViewById<View>(R.id.btnRetry).performClick()
        assertTrue(waitPolling { activity.findViewById<View>(R.id.resultsContainer).visibility == View.VISIBLE })
    }

    @Test
    fun detailWithoutIdShowsErrorView() {
        // Without an id extra the error view is set during setup, so no waiting is needed.
        val detail = Robolectric.buildActivity(SimulationDetailActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.errorContainer).visibility)
        assertEquals("시뮬레이션 ID가 없습니다", detail.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
        detail.findViewById<View>(R.id.btnErrorBack).performClick()
        assertTrue(detail.isFinishing)
    }
}
