/*
 * Runs one chat room. onCreate reads the room id and closes at once if there is none. It then
 * wires the list, send, photo-exchange and menu buttons, and launches a coroutine that loads the
 * messages once and reloads every POLL_INTERVAL_MS until cancelled. The message list, room status,
 * partner id and last message id are public fields for the helpers that receive the activity.
 * stopPolling cancels the loop and onDestroy calls it, while block and leave each pass through a
 * confirmation dialog whose listener gets the menu item id.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChatRoomClickListener
import app.ui.ApiClientFactory
import app.ui.ChatMessageAdapter
import app.ui.ChatRoomMessage
import app.ui.DialogActionListener
import app.ui.PrefsManager
import app.ui.loadChatMessages
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * One chat room with a matched partner: loads the messages, polls for new ones after the last
 * shown id, sends, and offers photo exchange, block and close.
 */
class ChatRoomActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
        const val INIT_FLAG = 0

        /** Extras the opener sends: the room id (String), the partner's user id (Int) and nickname. */
        const val EXTRA_ROOM_ID = "room_id"
        const val EXTRA_PARTNER_ID = "partner_id"
        const val EXTRA_PARTNER_NICKNAME = "partner_nickname"

        /**
         * Three seconds between loads; the first load runs without waiting.
         */
        const val POLL_INTERVAL_MS = 3000L
    }

    /**
     * Set only when the extra is non-empty; otherwise the activity finishes before anything reads
     * it.
     */
    lateinit var roomId: String

    /**
     * Zero when the opener sent no partner id.
     */
    @JvmField
    var partnerId: Int = 0

    /** "active", "closed" or "expired", as chat/messages reports it. */
    @JvmField
    var roomStatus: String = "active"

    /**
     * Zero until a message has been loaded.
     */
    var lastMessageId: Int = 0

    /**
     * The same list is handed to ChatMessageAdapter in onCreate.
     */
    val messages = ArrayList<ChatRoomMessage>()
    lateinit var adapter: ChatMessageAdapter

    lateinit var recyclerView: RecyclerView
    lateinit var messageInput: EditText
    lateinit var btnSend: ImageButton
    lateinit var tvRoomStatus: TextView
    lateinit var inputBar: View

    /**
     * Held so stopPolling can cancel the loop; null once cancelled.
     */
    private var pollJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_room)
        ApiClientFactory.initRetrofit(this)

        val room = intent.getStringExtra(EXTRA_ROOM_ID)
        // Returning right after finish skips all view setup and polling, which would otherwise
        // meet an unset roomId.
        if (room.isNullOrEmpty()) {
            finish()
            return
        }
        roomId = room
        partnerId = intent.getIntExtra(EXTRA_PARTNER_ID, 0)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        intent.getStringExtra(EXTRA_PARTNER_NICKNAME)?.let { toolbar.title = it }
        toolbar.setNavigationOnClickListener(ChatRoomClickListener(this, 0))

        recyclerView = findViewById(R.id.recyclerViewChat)
        messageInput = findViewById(R.id.etMessage)
        btnSend = findViewById(R.id.btnSend)
        tvRoomStatus = findViewById(R.id.tvRoomStatus)
        inputBar = findViewById(R.id.inputBar)

        adapter = ChatMessageAdapter(this, messages)
        // stackFromEnd keeps a short conversation at the bottom, next to the input bar.
        recyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        recyclerView.adapter = adapter

        btnSend.setOnClickListener(ChatRoomClickListener(this, 1))
        findViewById<View>(R.id.btnPhotoExchange).setOnClickListener(ChatRoomClickListener(this, 2))
        findViewById<View>(R.id.btnMenu).setOnClickListener { showMenu(it) }

        // The token is read once, and every load in this loop uses it.
        val token = PrefsManager.getAuthToken(this)
        // The first call passes true and later ones false. The loop ends when the job is
        // cancelled, either by stopPolling or by the lifecycle scope when the activity is
        // destroyed.
        pollJob = lifecycleScope.launch {
            loadChatMessages(true, this@ChatRoomActivity, token)
            while (isActive) {
                delay(POLL_INTERVAL_MS)
                loadChatMessages(false, this@ChatRoomActivity, token)
            }
        }
    }

    /**
     * A second call finds pollJob null and cancels nothing.
     */
    fun stopPolling() {
        pollJob?.cancel()
        pollJob = null
    }

    override fun onDestroy() {
        stopPolling()
        super.onDestroy()
    }

    /** Block and close each ask for confirmation first. */
    private fun showMenu(anchor: View) {
        val popupMenu = PopupMenu(this, anchor)
        popupMenu.menu.add(0, 1, 0, getString(R.string.chat_block))
        popupMenu.menu.add(0, 2, 1, getString(R.string.chat_leave))
        popupMenu.setOnMenuItemClickListener { item ->
            val builder = AlertDialog.Builder(this)
            // Item id 1 gets the block texts; every other item, here id 2, gets the leave texts.
            if (item.itemId == 1) {
                builder.setTitle(getString(R.string.chat_block))
                builder.setMessage(getString(R.string.chat_block_confirm))
            } else {
                builder.setTitle(getString(R.string.chat_leave))
                builder.setMessage(getString(R.string.chat_leave_confirm))
            }
            // The listener receives the item id, which tells it which action was confirmed.
            builder.setPositiveButton(getString(R.string.chat_menu_confirm), DialogActionListener(this, item.itemId))
            builder.setNegativeButton(getString(R.string.chat_menu_cancel), null)
            builder.show()
            // Returning true marks the menu click as handled.
            true
        }
        popupMenu.show()
    }
}
