/*
 * Runs one mission's chat. onCreate reads the user id, falling back to current_user_id in the app
 * preferences, and the mission id. It wires the back, send and complete buttons to
 * MissionChatClickListener by ids 0, 1 and 2, turns input off and launches MissionStartTask. The
 * isStarted and isCompleted flags, the message list and setInputEnabled are public for the task
 * and listeners that receive the activity. addMessage appends a bubble and scrolls to it.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.MissionChatClickListener
import app.ui.ApiClientFactory
import app.ui.MissionChatMessage
import app.ui.MessageAdapter
import app.ui.MissionStartTask
import app.ui.PrefsManager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch

/**
 * The chat of one mission: missions/start opens it, the user's messages go to missions/message,
 * and the complete button ends it with missions/complete.
 */
class MissionChatActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_STATE = 0
        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_MISSION_ID = "mission_id"
        const val EXTRA_TITLE = "mission_title"
    }

    @JvmField
    var userId: Int = 0
    /**
     * Zero when no mission id extra was sent.
     */
    var missionId: Int = 0

    /** True once missions/start has succeeded: only a started mission takes messages. */
    @JvmField
    var isStarted: Boolean = false

    /** True once missions/complete has succeeded: input stays off from then on. */
    @JvmField
    var isCompleted: Boolean = false

    val messages = ArrayList<MissionChatMessage>()
    lateinit var adapter: MessageAdapter

    lateinit var recyclerView: RecyclerView
    lateinit var messageInput: EditText
    lateinit var btnSend: ImageButton
    lateinit var btnComplete: MaterialButton
    lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mission_chat)
        ApiClientFactory.initRetrofit(this)

        userId = intent.getIntExtra(EXTRA_USER_ID, 0)
        // Zero or negative counts as missing; if the preference is also absent, the id stays 0.
        if (userId <= 0) {
            userId = PrefsManager.getAppPrefs(this).getInt("current_user_id", 0)
        }
        missionId = intent.getIntExtra(EXTRA_MISSION_ID, 0)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        intent.getStringExtra(EXTRA_TITLE)?.let { toolbar.title = it }
        toolbar.setNavigationOnClickListener(MissionChatClickListener(this, 0))

        recyclerView = findViewById(R.id.recyclerViewChat)
        messageInput = findViewById(R.id.etMessage)
        btnSend = findViewById(R.id.btnSend)
        btnComplete = findViewById(R.id.btnComplete)
        progressBar = findViewById(R.id.progressBar)

        adapter = MessageAdapter(this, messages)
        recyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        recyclerView.adapter = adapter

        btnSend.setOnClickListener(MissionChatClickListener(this, 1))
        btnComplete.setOnClickListener(MissionChatClickListener(this, 2))

        // Input starts off with the progress bar showing, while isStarted is still false.
        setInputEnabled(false)
        lifecycleScope.launch { MissionStartTask(this@MissionChatActivity).start() }
    }

    fun addMessage(role: String, content: String) {
        messages.add(MissionChatMessage(role, content))
        // Only the new last position is notified and scrolled to; with three messages, the new one
        // is at index 2.
        adapter.notifyItemInserted(messages.size - 1)
        recyclerView.scrollToPosition(messages.size - 1)
    }

    /**
     * Called with false while a request runs and with true when it ends: input stays off for good
     * once the mission is completed.
     */
    fun setInputEnabled(enabled: Boolean) {
        // Completion overrides the argument: setInputEnabled(true) after completion leaves all
        // three controls disabled.
        val on = enabled && !isCompleted
        messageInput.isEnabled = on
        btnSend.isEnabled = on
        btnComplete.isEnabled = on
        // The bar follows enabled, not on, so it still hides when a request ends after completion.
        progressBar.visibility = if (enabled) View.GONE else View.VISIBLE
    }
}
