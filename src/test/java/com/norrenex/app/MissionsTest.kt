/*
 * Drives the mission list and mission chat screens under Robolectric against the test backend,
 * checking resend of dropped calls, list-to-chat navigation, the start, send and complete chat
 * flow, the analyze button and the fallback user id. Each test signs in first, changes backend
 * state if needed, and only then builds the activity through listFor or chatFor, because the
 * screen loads from the backend as it is created. Those helpers pass user_id and mission_id as
 * intent extras and run setup() to bring the activity up. Loads finish asynchronously, so results
 * are awaited with waitUntil on fields such as missions or isStarted rather than asserted at once.
 */
package com.norrenex.app

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norrenex.stub.MissionChatRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class MissionsTest : AppTestSupport() {

    private fun listFor(userId: Int) = Robolectric.buildActivity(
        MissionListActivity::class.java,
        Intent(context, MissionListActivity::class.java).putExtra("user_id", userId)
    ).setup().get()

    private fun chatFor(userId: Int, missionId: Int) = Robolectric.buildActivity(
        MissionChatActivity::class.java,
        Intent(context, MissionChatActivity::class.java).putExtra("user_id", userId).putExtra("mission_id", missionId)
    ).setup().get()

    /** Wraps the stand-in's route so that its first call drops the connection; counts the calls. */
    private fun dropFirstCall(methodAndPath: String): AtomicInteger {
        // The current handler is captured before the route is replaced, so every call after the
        // dropped one still gets the normal answer.
        val original = routeOf(methodAndPath)
        val calls = AtomicInteger()
        backend.route(methodAndPath) { call ->
            if (calls.incrementAndGet() == 1) throw IllegalStateException("connection dropped")
            original.handle(call)
        }
        return calls
    }

    @Test
    fun droppedGetIsSentAgainButDroppedPostIsNot() {
        val user = signIn()
        val listCalls = dropFirstCall("GET missions/list/*")
        val activity = listFor(user.id)
        assertTrue(waitUntil { activity.missions.size == 3 })
        // Two list calls: the first is dropped and the screen sends the GET again, which then
        // returns all three missions.
        assertEquals(2, listCalls.get())

        // The start POST is not sent again after its drop: the count stays at 1 and the chat never
        // starts, although input becomes enabled again.
        val startCalls = dropFirstCall("POST missions/start")
        val chat = chatFor(user.id, 1)
        assertTrue(waitUntil { chat.messageInput.isEnabled })
        assertFalse(chat.isStarted)
        assertEquals(1, startCalls.get())
    }

    @Test
    fun listShowsMissionsAndTapOpensTheirChat() {
        val user = signIn()
        val activity = listFor(user.id)
        assertTrue(waitUntil { activity.missions.size == 3 })
        assertEquals(View.GONE, activity.btnAnalyze.visibility)

        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewMissions)
        // measure and layout give the RecyclerView a size so it binds rows; with no layout pass
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertTrue(screenTexts(activity).contains("첫인상"))
        // Adapter position 1 is the second row, which is why mission_id 2 is expected below.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MissionChatActivity::class.java.name, next.component!!.className)
        assertEquals(user.id, next.getIntExtra("user_id", 0))
        assertEquals(2, next.getIntExtra("mission_id", 0))
    }

    @Test
    fun startShowsOpeningAndSendShowsReply() {
        val user = signIn()
        val chat = chatFor(user.id, 1)
        assertTrue(waitUntil { chat.isStarted && chat.messageInput.isEnabled })
        // Starting alone yields two messages; one send then adds a user and an assistant message,
        // making four.
        assertEquals(2, chat.messages.size)

        chat.messageInput.setText("저는 산책을 좋아해요")
        chat.btnSend.performClick()
        assertTrue(waitUntil { chat.messages.size == 4 && chat.messageInput.isEnabled })
        assertEquals("user", chat.messages[2].role)
        assertEquals("assistant", chat.messages[3].role)
        assertTrue(chat.messages[3].content.contains("산책"))
    }

    @Test
    fun completeClosesChatAndListShowsCompleted() {
        val user = signIn()
        val chat = chatFor(user.id, 1)
        assertTrue(waitUntil { chat.isStarted })

        chat.btnComplete.performClick()
        assertTrue(waitUntil { chat.isCompleted })
        // Draining the main looper applies the UI updates posted after completion before the view
        // state is read.
        idle()
        assertEquals(View.GONE, chat.btnComplete.visibility)
        assertFalse(chat.messageInput.isEnabled)
        assertEquals("system", chat.messages.last().role)
        // The chat closes only after a delay: moving the main looper clock 2000 ms runs it, and
        // only then is the activity finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertTrue(chat.isFinishing)

        val list = listFor(user.id)
        assertTrue(waitUntil { list.missions.size == 3 })
        // Only mission 1, at index 0, was completed in this test, so the second mission stays
        // open.
        assertTrue(list.missions[0].isCompleted)
        assertFalse(list.missions[1].isCompleted)
    }

    @Test
    fun analyzeButtonShowsWhenAllCompleteAndOpensAnalysis() {
        val user = signIn()
        val routes = MissionChatRoutes.of(backend)
        // All three missions are marked completed before the list opens, which is the case that
        // shows the analyze button.
        for (id in 1..3) routes.setStatus(user.id, id, "completed")
        val activity = listFor(user.id)
        assertTrue(waitUntil { activity.btnAnalyze.visibility == View.VISIBLE })

        activity.btnAnalyze.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AnalysisLoadingActivity::class.java.name, next.component!!.className)
        assertEquals(user.id, next.getIntExtra("user_id", 0))
    }

    @Test
    fun startingCompletedMissionConflictClosesChat() {
        val user = signIn()
        // The mission is already completed when the chat opens, so the start request fails and the
        // chat closes without ever starting.
        MissionChatRoutes.of(backend).setStatus(user.id, 1, "completed")
        val chat = chatFor(user.id, 1)
        assertTrue(waitUntil { chat.isFinishing })
        assertFalse(chat.isStarted)
    }

    @Test
    fun registrationOpenerWithoutIdFallsBackToStoredUser() {
        val user = signIn()
        // An id of 0 stands for no id passed in; the screen falls back to the signed-in user's id.
        val activity = listFor(0)
        assertEquals(user.id, activity.userId)
        assertTrue(waitUntil { activity.missions.size == 3 })
    }
}
