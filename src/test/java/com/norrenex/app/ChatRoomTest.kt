/*
 * Drives the one-to-one chat screen under Robolectric against the backend from AppTestSupport,
 * whose chat routes the tests both seed and inspect. openRoom signs in, adds a partner, opens a
 * room holding one partner message and launches the activity with the room extras. The other
 * helpers type and send, confirm the latest alert dialog, or pick a popup menu item and then
 * confirm it. Each test checks the screen's own fields (messages, lastMessageId, roomStatus, view
 * visibility) against the backend's room state. Advancing the main looper by the poll interval
 * triggers the screen's next fetch.
 */
package com.norrenex.app

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norrenex.stub.MissionChatRoutes
import com.norrenex.stub.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatRoomTest : AppTestSupport() {

    /**
     * Each lateinit field throws if read before it is assigned. openRoom assigns all four; the
     * main-screen test assigns only me, partner and roomId.
     */
    private lateinit var routes: MissionChatRoutes
    private lateinit var me: StubBackend.User
    private lateinit var partner: StubBackend.User
    /**
     * Holds the id returned by openRoom and is the key into routes.rooms for every backend check.
     */
    private lateinit var roomId: String

    /**
     * Call this before reading any field above, because it is what assigns them.
     */
    private fun openRoom(): ChatRoomActivity {
        me = signIn()
        partner = backend.addUser("partner@example.com", "Passw0rd!", "달빛")
        routes = MissionChatRoutes.of(backend)
        roomId = routes.openRoom(me.id, partner.id)
        routes.addMessage(routes.rooms[roomId]!!, partner.id, "안녕하세요", "text")
        // setup() takes the activity through create, start and resume, with the room id, partner
        // id and partner nickname passed as extras.
        return Robolectric.buildActivity(
            ChatRoomActivity::class.java,
            Intent(context, ChatRoomActivity::class.java)
                .putExtra(ChatRoomActivity.EXTRA_ROOM_ID, roomId)
                .putExtra(ChatRoomActivity.EXTRA_PARTNER_ID, partner.id)
                .putExtra(ChatRoomActivity.EXTRA_PARTNER_NICKNAME, partner.nickname)
        ).setup().get()
    }

    /**
     * Used even when the input bar is GONE, because performClick still fires the click listener of
     * a hidden view.
     */
    private fun send(room: ChatRoomActivity, text: String) {
        room.messageInput.setText(text)
        room.btnSend.performClick()
        idle()
    }

    /**
     * Presses the positive button of the most recently shown dialog. The cast fails if that dialog
     * is not an AlertDialog.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Opens the screen's popup, fires its item listener for this id as a tap would, then confirms
     * the dialog the item shows. In these tests id 1 blocks the partner and id 2 closes the room.
     */
    private fun menu(room: ChatRoomActivity, itemId: Int) {
        room.findViewById<View>(R.id.btnMenu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        idle()
        confirm()
    }

    @Test
    fun loadsMessagesThenPollsForNewOnes() {
        val room = openRoom()
        // Two entries are expected once the screen has loaded, with the seeded partner message at
        // index 1.
        assertTrue(waitUntil { room.messages.size == 2 })
        assertEquals("안녕하세요", room.messages[1].message)

        routes.addMessage(routes.rooms[roomId]!!, partner.id, "잘 지내셨어요?", "text")
        // Advancing the paused main looper by exactly one poll interval lets the screen's next
        // poll run and pick up the message added just above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChatRoomActivity.POLL_INTERVAL_MS))
        assertTrue(waitUntil { room.messages.size == 3 })
        assertEquals("잘 지내셨어요?", room.messages[2].message)
        // lastMessageId must follow the poll to the id of the newest message.
        assertEquals(room.messages[2].id, room.lastMessageId)
    }

    @Test
    fun sendShowsMessageAndButtonComesBack() {
        val room = openRoom()
        assertTrue(waitUntil { room.messages.size == 2 })
        send(room, "반가워요")
        // Waiting for both the count of 3 and a re-enabled button shows that the request finished
        // and the sent text was appended.
        assertTrue(waitUntil { room.messages.size == 3 && room.btnSend.isEnabled })
        assertEquals("반가워요", room.messages[2].message)
        assertEquals(me.id, room.messages[2].senderId)
    }

    @Test
    fun blockedMessageSaysSoAndIsNotShown() {
        val room = openRoom()
        assertTrue(waitUntil { room.messages.size == 2 })
        // The backend refuses this text. The button comes back, the blocked toast shows, and the
        // room keeps its two stored messages.
        send(room, "제 번호는 010-1234-5678 이에요")
        assertTrue(waitUntil { room.btnSend.isEnabled })
        assertEquals(context.getString(R.string.chat_message_blocked), ShadowToast.getTextOfLatestToast())
        assertEquals(2, routes.rooms[roomId]!!.messages.size)
    }

    @Test
    fun closedRoomShowsBannerAndRefusesSend() {
        val room = openRoom()
        assertTrue(waitUntil { room.messages.size == 2 })
        // The room is closed on the backend only, so the screen can learn of it only through its
        // next poll.
        routes.rooms[roomId]!!.status = "closed"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChatRoomActivity.POLL_INTERVAL_MS))
        assertTrue(waitUntil { room.roomStatus == "closed" })
        assertEquals(View.VISIBLE, room.tvRoomStatus.visibility)
        assertEquals(View.GONE, room.inputBar.visibility)

        // The input bar is hidden, but the click still reaches the send listener, which must
        // answer with the closed toast and post nothing.
        send(room, "아직 계세요?")
        assertEquals(context.getString(R.string.chat_closed), ShadowToast.getTextOfLatestToast())
        assertEquals(2, routes.rooms[roomId]!!.messages.size)
    }

    @Test
    fun photoExchangeConfirmsAndReportsResult() {
        val room = openRoom()
        // The photo-exchange button asks for confirmation first. After the positive button, the
        // waiting toast shows and the backend records the current user as ready.
        room.findViewById<View>(R.id.btnPhotoExchange).performClick()
        idle()
        confirm()
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.chat_photo_waiting) })
        assertTrue(routes.rooms[roomId]!!.photoReady.contains(me.id))
    }

    @Test
    fun blockPartnerClosesRoomAndFinishes() {
        val room = openRoom()
        menu(room, 1)
        // Blocking records the partner in the caller's block set, closes the room on the backend
        // and finishes the screen.
        assertTrue(waitUntil { room.isFinishing })
        assertTrue(routes.blocks[me.id]!!.contains(partner.id))
        assertEquals("closed", routes.rooms[roomId]!!.status)
    }

    @Test
    fun refusedBlockKeepsTheRoomOpen() {
        val room = openRoom()
        // The partner's account is gone, so the stand-in refuses the block.
        backend.usersById.remove(partner.id)
        // The partner's account has been removed, so the block call fails. The error toast starts
        // with the failure prefix, the screen stays open and the room stays active.
        menu(room, 1)
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("차단 실패") == true })
        assertFalse(room.isFinishing)
        assertEquals("active", routes.rooms[roomId]!!.status)
    }

    @Test
    fun closeRoomShowsClosedAndStopsInput() {
        val room = openRoom()
        // Closing from the menu updates the screen itself: the status text becomes the closed
        // string and the input bar is hidden.
        menu(room, 2)
        assertTrue(waitUntil { room.roomStatus == "closed" })
        assertEquals(context.getString(R.string.chat_closed), room.tvRoomStatus.text.toString())
        assertEquals(View.GONE, room.inputBar.visibility)
        assertEquals("closed", routes.rooms[roomId]!!.status)
    }

    @Test
    fun mainScreenShowsRoomCountAndCardOpensRoom() {
        // The room is opened through a fresh MissionChatRoutes, so the routes field stays unset in
        // this test.
        me = signIn()
        partner = backend.addUser("partner@example.com", "Passw0rd!", "달빛")
        roomId = MissionChatRoutes.of(backend).openRoom(me.id, partner.id)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val card = main.findViewById<View>(R.id.cardChatRooms)
        assertTrue(waitUntil { card.visibility == View.VISIBLE })
        // The subtitle begins with the room count, which is one here.
        assertTrue(main.findViewById<TextView>(R.id.tvChatRoomsSubtitle).text.startsWith("1"))

        card.performClick()
        var next: Intent? = null
        // nextStartedActivity consumes the intent, so it is kept in next the first time it is
        // non-null.
        assertTrue(waitUntil { next = shadowOf(main).nextStartedActivity; next != null })
        assertEquals(ChatRoomActivity::class.java.name, next!!.component!!.className)
        assertEquals(roomId, next!!.getStringExtra(ChatRoomActivity.EXTRA_ROOM_ID))
        // The partner id travels as an Int extra; reading it with a default of 0 must still give
        // the partner's id.
        assertEquals(partner.id, next!!.getIntExtra(ChatRoomActivity.EXTRA_PARTNER_ID, 0))
    }
}
