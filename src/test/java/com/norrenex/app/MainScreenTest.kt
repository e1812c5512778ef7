/*
 * Checks the main screen for a signed-in user. It covers the welcome text and avatar, and the
 * status bar and banner, which depend on profile completion and mission progress. It also covers
 * the cards that route to registration, missions, settings or the chat room, plus pull to refresh,
 * logout and the double-back exit. tap clicks a view, idles, and returns the next started intent,
 * consuming it.
 */
package com.norrenex.app

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norrenex.stub.MissionChatRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestSupport() {

    private val authPrefs get() = context.getSharedPreferences("destiny_auth_encrypted", 0)

    private fun launchMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        idle()
        return shadowOf(this).nextStartedActivity
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun newUserSeesWelcomeAndTheProfileStep() {
        signIn(nickname = "비트")
        val main = launchMain()
        assertEquals(main.getString(R.string.main_welcome_format, "비트"), main.text(R.id.tvWelcome))
        // The avatar shows the first character of the nickname.
        assertEquals("비", main.text(R.id.tvAvatarInitial))
        // An incomplete profile puts the status bar at 0 and the banner at the profile step, whose
        // action opens registration.
        assertEquals(0, main.findViewById<ProgressBar>(R.id.progressStatus).progress)
        assertEquals(main.getString(R.string.main_banner_profile), main.text(R.id.tvBannerMessage))
        assertEquals(UnifiedRegistrationActivity::class.java.name, main.tap(R.id.btnBannerAction)?.component?.className)
        // Missions need a complete profile first: a toast, then registration.
        assertEquals(UnifiedRegistrationActivity::class.java.name, main.tap(R.id.cardMissions)?.component?.className)
        assertEquals(main.getString(R.string.main_profile_complete_first), ShadowToast.getTextOfLatestToast())
        assertEquals(SettingsActivity::class.java.name, main.tap(R.id.cardSettings)?.component?.className)
    }

    @Test
    fun missionProgressAndStatusComeFromTheServerAndPrefs() {
        val user = signIn()
        authPrefs.edit().putBoolean("profile_complete", true).commit()
        MissionChatRoutes.of(backend).setStatus(user.id, 1, "completed")
        val main = launchMain()
        // A complete profile moves the status bar to 25 and the banner to the missions step.
        assertEquals(25, main.findViewById<ProgressBar>(R.id.progressStatus).progress)
        assertEquals(main.getString(R.string.main_banner_missions), main.text(R.id.tvBannerMessage))
        // One of three missions completed shows as 33 on the mission bar, the share as a whole
        // percent, once the server reply arrives.
        assertTrue(waitUntil { main.findViewById<ProgressBar>(R.id.progressMission).progress == 33 })
        assertEquals(main.getString(R.string.main_mission_progress_format, 1, 3), main.text(R.id.tvMissionProgress))
        val list = main.tap(R.id.cardMissions)!!
        assertEquals(MissionListActivity::class.java.name, list.component?.className)
        // The mission list receives the user id as an Int extra.
        assertEquals(user.id, list.getIntExtra("user_id", 0))
    }

    @Test
    fun chatRoomsCardShowsOnlyWithRoomsAndOpensTheRoom() {
        val user = signIn()
        val partner = backend.addUser("partner@example.com", "Passw0rd!", "상대")
        val main = launchMain()
        // The condition never holds, so this only lets waitUntil run to its 1_000 limit for the
        // first loads to finish; its result is ignored.
        waitUntil(1_000) { false }
        assertEquals(View.GONE, main.findViewById<View>(R.id.cardChatRooms).visibility)
        // performClick still fires on the GONE card, and with no rooms the screen shows a toast
        // instead of opening a room.
        main.tap(R.id.cardChatRooms)
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.chat_no_rooms) })

        val roomId = MissionChatRoutes.of(backend).openRoom(user.id, partner.id)
        // Pull to refresh re-runs the loads and stops the spinner.
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        refresh.isRefreshing = true
        // The refresh listener is reachable only through SwipeRefreshLayout's private mListener
        // field, so reflection is used to call it as a swipe would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // isRefreshing is already cleared by the time onRefresh returns.
        assertFalse(refresh.isRefreshing)
        assertTrue(waitUntil { main.findViewById<View>(R.id.cardChatRooms).visibility == View.VISIBLE })
        assertTrue(main.text(R.id.tvChatRoomsSubtitle).startsWith("1"))

        main.findViewById<View>(R.id.cardChatRooms).performClick()
        var room: Intent? = null
        assertTrue(waitUntil { shadowOf(main).nextStartedActivity?.also { room = it } != null })
        assertEquals(ChatRoomActivity::class.java.name, room!!.component?.className)
        assertEquals(roomId, room!!.getStringExtra(ChatRoomActivity.EXTRA_ROOM_ID))
        assertEquals(partner.id, room!!.getIntExtra(ChatRoomActivity.EXTRA_PARTNER_ID, 0))
        assertEquals("상대", room!!.getStringExtra(ChatRoomActivity.EXTRA_PARTNER_NICKNAME))
    }

    @Test
    fun logoutClearsTheSessionAndOpensLoginInANewTask() {
        signIn()
        val main = launchMain()
        main.findViewById<Button>(R.id.btnLogout).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming logout clears the token and current_user_id, then starts login with NEW_TASK
        // and CLEAR_TASK so the existing task is cleared.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
        assertNull(authPrefs.getString("auth_token", null))
        assertEquals(0, context.getSharedPreferences("destiny_prefs", 0).getInt("current_user_id", 0))
        assertTrue(main.isFinishing)
    }

    @Test
    fun backTwiceLeavesTheApp() {
        signIn()
        val main = launchMain()
        // The first back press only shows a toast; the second one finishes the screen.
        @Suppress("DEPRECATION") main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(main.getString(R.string.main_back_press_exit), ShadowToast.getTextOfLatestToast())
        @Suppress("DEPRECATION") main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
