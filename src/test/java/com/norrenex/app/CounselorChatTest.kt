/*
 * Tests the counselor chat screen against routes whose sessions map the tests edit to force
 * missing or failing sessions. The screen keeps its session id, owner ids and a JSON copy of the
 * messages in the counselor_session prefs. On launch it resumes that stored session, starts a new
 * one, or, when the resume call errors, offers a reconnect or an offline view. settle advances the
 * main looper 100 ms on every check so timed reply work can complete. ready waits until the
 * loading overlay is gone and at least one message is shown.
 */
package com.norrenex.app

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.MessageStatus
import app.ui.CounselorMessageViewHolder
import com.norrenex.stub.CounselorRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class CounselorChatTest : AppTestSupport() {

    /**
     * Read afresh on each access; mode 0 is MODE_PRIVATE.
     */
    private val session get() = context.getSharedPreferences("counselor_session", 0)

    /** Like waitUntil, but also lets the 400 ms gaps between reply bubbles pass. */
    private fun settle(condition: () -> Boolean) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /**
     * Returns the controller rather than the activity, so a test can later pause, stop and destroy
     * it to leave the screen.
     */
    private fun open(intent: Intent = Intent(context, CounselorChatActivity::class.java)) =
        Robolectric.buildActivity(CounselorChatActivity::class.java, intent).setup()

    private fun ready(chat: CounselorChatActivity) =
        settle { chat.loadingOverlay.visibility == View.GONE && chat.messages.isNotEmpty() }

    private fun send(chat: CounselorChatActivity, text: String) {
        chat.etMessage.setText(text)
        chat.btnSend.performClick()
        idle()
    }

    @Test
    fun newSessionShowsOpeningAndIsStored() {
        signIn()
        val chat = open().get()
        assertTrue(ready(chat))
        assertTrue(chat.messages.first().content.contains("AI 상담사"))
        // The id saved to prefs must name a session the backend actually created.
        val sid = session.getString("session_id", null)
        assertTrue(CounselorRoutes.of(backend).sessions.containsKey(sid))
        assertEquals("연결됨", chat.connectionStatusText.text.toString())
    }

    @Test
    fun reopeningResumesStoredSessionWithHistory() {
        signIn()
        val first = open()
        assertTrue(ready(first.get()))
        send(first.get(), "요즘 잠을 잘 못 자요")
        // Four or more entries after one send means the greeting, the user's text and at least two
        // more. The hidden overlay marks the reply as finished.
        assertTrue(settle { first.get().messages.size >= 4 && first.get().loadingOverlay.visibility == View.GONE })
        val sid = session.getString("session_id", null)
        // The first activity is torn down fully before the relaunch, so the second can read only
        // what was persisted.
        first.pause().stop().destroy()
        // Without the local copy, the history comes from the server.
        session.edit().remove("messages_json").commit()

        val chat = open().get()
        assertTrue(ready(chat))
        // The relaunch resumes the same id and rebuilds the user's message from the server
        // history.
        assertEquals(sid, chat.sessionId)
        assertTrue(chat.messages.any { it.isUser && it.content == "요즘 잠을 잘 못 자요" })
        assertEquals("연결됨", chat.connectionStatusText.text.toString())
    }

    @Test
    fun storedSessionOfAnotherUserIsNotResumed() {
        val user = signIn()
        val other = backend.addUser("other@example.com", "Passw0rd!", "다른")
        // The user_id extra sets whose session is opened, so this first launch stores a session
        // owned by the other user.
        val first = open(Intent(context, CounselorChatActivity::class.java).putExtra("user_id", other.id))
        assertTrue(ready(first.get()))
        val otherSid = first.get().sessionId
        first.pause().stop().destroy()

        val chat = open(Intent(context, CounselorChatActivity::class.java).putExtra("user_id", user.id)).get()
        assertTrue(ready(chat))
        // The stored session belongs to someone else, so a new one is started and the prefs'
        // user_id switches to the signed-in user.
        assertNotEquals(otherSid, chat.sessionId)
        assertEquals(user.id, session.getInt("user_id", 0))
    }

    @Test
    fun resumeNotFoundStartsNewSession() {
        val user = signIn()
        // The seeded owners match, but the backend does not know this id, so only the not-found
        // path can make the screen start over.
        session.edit().putString("session_id", "cs-gone").putInt("user_id", user.id).putInt("auth_user_id", user.id).commit()
        val chat = open().get()
        assertTrue(ready(chat))
        val sid = session.getString("session_id", null)
        assertNotEquals("cs-gone", sid)
        assertEquals(sid, chat.sessionId)
    }

    @Test
    fun resumeErrorOffersReconnectAndOfflineView() {
        val user = signIn()
        // Matching owner ids make the screen attempt a resume of this stored id.
        session.edit().putString("session_id", "cs-1").putInt("user_id", user.id).putInt("auth_user_id", user.id).commit()
        // Nothing listens on port 9, so the resume call fails to connect.
        context.getSharedPreferences("NorreNexPrefs", 0).edit().putString("base_url", "http://127.0.0.1:9/").commit()
        val chat = open().get()
        // The failed resume surfaces as a dialog. Its negative button picks the offline view,
        // which shows the disconnected status label.
        assertTrue(settle { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("연결 끊김", chat.connectionStatusText.text.toString())
    }

    @Test
    fun sendShowsRepliesAndMarksMessageSent() {
        signIn()
        val chat = open().get()
        assertTrue(ready(chat))
        // The reply is held until the message has been seen as sending.
        val original = routeOf("POST counselor/message")
        // The route handler waits on this latch, so no reply can arrive before the checks below
        // run.
        val held = CountDownLatch(1)
        // Wraps the existing handler instead of replacing it, so its reply logic still runs once
        // the latch is released.
        backend.route("POST counselor/message") { call -> held.await(); original.handle(call) }
        chat.etMessage.setText("회사 일이 많아서 지쳤어요")
        // There is no idle here: the SENDING state and the thinking placeholder are checked while
        // the request is still held.
        chat.btnSend.performClick()
        val user = chat.messages.last { it.isUser }
        assertEquals(MessageStatus.SENDING, user.status)
        assertEquals("생각 중...", chat.messages.last().content)
        // Releasing the latch lets the held request answer. The expected reply quotes the user's
        // message back.
        held.countDown()
        assertTrue(settle { chat.messages.any { it.content == "\"회사 일이 많아서 지쳤어요\"라고 하셨군요." } })
        assertEquals(MessageStatus.SENT, user.status)
        // The placeholder is gone once replies arrive, and the same message object now reads SENT.
        assertTrue(chat.messages.none { it.content == "생각 중..." })
        // The conversation reads top to bottom: the greeting above, the newest reply below it.
        chat.recyclerView.measure(0, 0)
        chat.recyclerView.layout(0, 0, 1080, 1920)
        val top = { i: Int -> chat.recyclerView.findViewHolderForAdapterPosition(i)!!.itemView.top }
        assertTrue(top(0) < top(chat.messages.size - 1))
    }

    @Test
    fun failedSendIsMarkedFailedAndRetryResendsIt() {
        signIn()
        val chat = open().get()
        assertTrue(ready(chat))
        val routes = CounselorRoutes.of(backend)
        // Removing the session makes the next send fail. The removed object is kept so it can be
        // put back for the retry.
        val stored = routes.sessions.remove(chat.sessionId)!!
        send(chat, "오늘 기분이 좋아요")
        val index = chat.messages.indexOfLast { it.isUser }
        assertTrue(settle { chat.messages[index].status == MessageStatus.FAILED })

        routes.sessions[stored.id] = stored
        chat.recyclerView.measure(0, 0)
        chat.recyclerView.layout(0, 0, 1080, 1920)
        // The failed row's holder shows a retry button. Tapping it after restoring the session
        // resends the same entry, which must turn SENT and get its quoted reply.
        val holder = chat.recyclerView.findViewHolderForAdapterPosition(index) as CounselorMessageViewHolder
        assertEquals(View.VISIBLE, holder.retryButton.visibility)
        holder.retryButton.performClick()
        idle()
        assertTrue(settle { chat.messages[index].status == MessageStatus.SENT })
        assertTrue(settle { chat.messages.any { it.content == "\"오늘 기분이 좋아요\"라고 하셨군요." } })
    }

    @Test
    fun completedConversationOpensPersonalitySummary() {
        signIn()
        val chat = open(Intent(context, CounselorChatActivity::class.java).putExtra("enneagram", 4)).get()
        assertTrue(ready(chat))
        // Each turn waits for both its reply and the send button, so no message is sent while
        // another is in flight. After TURNS_TO_COMPLETE turns, the screen opens the summary.
        for (i in 1..CounselorRoutes.TURNS_TO_COMPLETE) {
            send(chat, "이야기 $i")
            assertTrue(settle { chat.messages.any { it.content == "\"이야기 $i\"라고 하셨군요." } && chat.btnSend.isEnabled })
        }
        var next: Intent? = null
        // also keeps the intent, because nextStartedActivity consumes it.
        assertTrue(settle { shadowOf(chat).nextStartedActivity?.also { next = it } != null })
        assertEquals(PersonalitySummaryActivity::class.java.name, next!!.component!!.className)
        assertEquals(chat.sessionId, next!!.getStringExtra("session_id"))
        // Enneagram 4 is of the heart centre: the summary's attachment layer is anxious.
        assertTrue(next!!.getStringExtra("personality_vector")!!.contains("anxious"))
    }

    @Test
    fun menuNewConversationStartsFreshSession() {
        signIn()
        val chat = open().get()
        assertTrue(ready(chat))
        val oldSid = chat.sessionId
        // Menu item 1, once its dialog is confirmed, starts a new conversation. The new id
        // replaces the stored one, and the fresh list holds no user messages.
        chat.btnMenu.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(1))
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(settle { chat.sessionId != oldSid && chat.loadingOverlay.visibility == View.GONE })
        assertEquals(chat.sessionId, session.getString("session_id", null))
        assertTrue(chat.messages.none { it.isUser })
    }
}
