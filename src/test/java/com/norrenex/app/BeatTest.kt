package com.norrenex.app

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.PrefsManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Sends a request to the stand-in as the signed-in user's app would; for setting the scene. */
fun postAsUser(baseUrl: String, path: String, json: String): String {
    // This uses a plain OkHttpClient with no stored session, so the token has to travel in the
    // JSON body.
    val request = Request.Builder().url(baseUrl + path)
        .post(json.toRequestBody("application/json".toMediaType())).build()
    // Throws if the reply has no body. use() closes the response.
    return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
}

@RunWith(RobolectricTestRunner::class)
class BeatTest : AppTestSupport() {

    /** Idles the main looper with the clock moved on, so timed steps and polls run. */
    private fun waitTimed(step: Duration, condition: () -> Boolean) = waitUntil {
        // Each round moves the shadow clock on by step, and waitUntil also sleeps in real time
        // between rounds.
        shadowOf(Looper.getMainLooper()).idleFor(step)
        condition()
    }

    @Test
    fun beatSendStartsTheSearchAndStoresItsBatch() {
        signIn()
        // A second user gives the search someone to find.
        backend.addUser("sky@example.com", "Passw0rd!", "하늘")
        // Conditions are marked saved. Without this flag the send opens the filter instead, as the
        // next test shows.
        PrefsManager.getEncryptedPrefs(context).edit().putBoolean("conditions_saved", true).commit()
        val activity = Robolectric.buildActivity(BeatSendActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnSendBeat).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.searchContainer).visibility)

        assertTrue(waitTimed(Duration.ofMillis(200)) { activity.isFinishing })
        assertEquals("인연 탐색이 시작되었어요", ShadowToast.getTextOfLatestToast())
        // The stub gives the first search it starts the id batch-1.
        assertEquals("batch-1", PrefsManager.getAppPrefs(context).getString("last_reunion_batch_id", null))
    }

    @Test
    fun beatSendWithoutSavedConditionsOpensTheFilter() {
        signIn()
        val activity = Robolectric.buildActivity(BeatSendActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnSendBeat).performClick()
        idle()
        assertEquals("먼저 이상형 조건을 저장해 주세요", ShadowToast.getTextOfLatestToast())
        assertEquals(ConditionFilterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.confirmContainer).visibility)
    }

    @Test
    fun beatSendWithoutLoginShowsTheErrorView() {
        // No signIn, so no token is stored. The error view shows right after the click, with no
        // idle and no network call.
        val activity = Robolectric.buildActivity(BeatSendActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnSendBeat).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.errorContainer).visibility)
        assertEquals("로그인이 필요합니다", activity.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
    }

    @Test
    fun dashboardShowsTheSearchAndItsTopMatches() {
        signIn()
        backend.addUser("sky@example.com", "Passw0rd!", "하늘")
        // The search is started on the server before the dashboard opens, so the dashboard loads
        // an existing search.
        postAsUser(baseUrl, "reunion/start", """{"token":"${PrefsManager.getAuthToken(context)}"}""")
        val controller = Robolectric.buildActivity(BeatDashboardActivity::class.java).setup()
        val dashboard = controller.get()

        assertTrue(waitUntil { dashboard.findViewById<TextView>(R.id.tvMetBeatCount).text.toString() == "1" })
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.progressCard).visibility)
        val rows = dashboard.findViewById<LinearLayout>(R.id.matchListContainer)
        // 3 s clock steps let the dashboard's timed polls run until the match row appears.
        assertTrue(waitTimed(Duration.ofSeconds(3)) { rows.childCount == 1 })
        assertTrue((rows.getChildAt(0) as TextView).text.startsWith("하늘"))
        assertEquals("100%", dashboard.findViewById<TextView>(R.id.tvProgressPct).text.toString())
        // Once progress reaches 100%, the progress card hides.
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.progressCard).visibility)

        dashboard.findViewById<View>(R.id.btnGoMain).performClick()
        assertTrue(dashboard.isFinishing)
    }
}
