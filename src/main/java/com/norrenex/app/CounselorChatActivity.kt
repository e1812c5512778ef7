/*
 * Runs a chat screen with a counselor. onCreate picks a session id and user id from intent extras,
 * its own "counselor_session" prefs and app-wide prefs, then either restores saved messages and
 * resumes that session or starts a new one. Network steps and click handling go to helper classes
 * that are given the activity itself. The messages list is shared with MessageAdapter, so rows
 * must be added through appendMessage to keep the adapter in step. onStop writes the conversation
 * to prefs as JSON, but only while a session id is stored.
 */
package com.norrenex.app

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import app.ui.ApiClientFactory
import app.ui.ChatInputClickListener
import app.ui.ChatMessage
import app.ui.CounselorResumer
import app.ui.CounselorStartCall
import app.ui.DialogChoiceListener
import app.ui.MessageRetryClickListener
import app.ui.MessageAdapter
import app.ui.PrefsManager

class CounselorChatActivity : AppCompatActivity() {

    /**
     * Stays null until onCreate chooses a session; resumeSession falls back to starting a new
     * session while it is null.
     */
    @JvmField
    var sessionId: String? = null
    @JvmField
    var userId: Int = 0
    /**
     * Chosen in onCreate; true means restore history and resume, false means start a new session.
     */
    var resumeMode: Boolean = false
    var mbti: String? = null
    /**
     * Null when the "enneagram" extra is missing or not positive.
     */
    var enneagram: Int? = null

    /**
     * Backs the "counselor_session" file; clearSessionPrefs wipes every key in it, not just the
     * session keys.
     */
    lateinit var prefs: SharedPreferences

    val sessionIdKey = "session_id"
    val userIdKey = "user_id"
    val messagesJsonKey = "messages_json"

    /**
     * The same list instance is handed to MessageAdapter, so any change here must be followed by
     * an adapter notify.
     */
    @JvmField
    val messages = ArrayList<ChatMessage>()
    lateinit var adapter: MessageAdapter

    lateinit var recyclerView: RecyclerView
    lateinit var etMessage: EditText
    lateinit var btnSend: ImageButton

    lateinit var toolbar: Toolbar
    lateinit var loadingOverlay: FrameLayout
    lateinit var tvLoadingMessage: TextView
    lateinit var connectionDot: View
    lateinit var connectionStatusText: TextView
    lateinit var btnMenu: ImageButton

    var isHistoryLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_counselor_chat)
        // Runs before the session logic, so it comes ahead of the start or resume calls launched
        // at the end of onCreate.
        ApiClientFactory.initRetrofit(this)

        prefs = getSharedPreferences("counselor_session", MODE_PRIVATE)
        val extraUserId = intent.getIntExtra("user_id", 0)
        mbti = intent.getStringExtra("mbti")
        val enneagramRaw = intent.getIntExtra("enneagram", 0)
        enneagram = if (enneagramRaw > 0) enneagramRaw else null

        val resumeSessionId = intent.getStringExtra("resume_session_id")
        val savedSessionId = prefs.getString(sessionIdKey, null)
        val savedUserId = prefs.getInt(userIdKey, 0)
        // Precedence is intent extra, then saved session user, then app-wide "current_user_id".
        // For example, extra 0, saved 0 and stored 7 give 7, and all zero gives 0.
        val fallbackUserId = run {
            val appPrefs = PrefsManager.getAppPrefs(this)
            val stored = appPrefs.getInt("current_user_id", 0)
            if (extraUserId > 0) {
                extraUserId
            } else if (savedUserId > 0) {
                savedUserId
            } else if (stored > 0) {
                stored
            } else {
                0
            }
        }


        // Account that owned the stored session; it is compared with the signed-in account from
        // encrypted prefs.
        val sessionAccountId = prefs.getInt("auth_user_id", 0)

        val signedInAccountId = run {
            val encryptedPrefs = PrefsManager.getEncryptedPrefs(this)
            encryptedPrefs.getInt("auth_user_id", 0)
        }


        when {
            // An explicit resume id from the intent wins over any stored session and skips the
            // account check.
            resumeSessionId != null -> {
                sessionId = resumeSessionId
                userId = fallbackUserId
                resumeMode = true

            }
            savedSessionId != null && savedUserId > 0 -> {
                // The stored session is reused only if it still belongs to the signed-in account
                // and to the requested user
                val canResume = (signedInAccountId > 0
                        && signedInAccountId == sessionAccountId)
                        && (extraUserId == 0 || extraUserId == savedUserId)
                // Example: signed-in account 5, session account 5, extra 0 and saved user 3 resume
                // as user 3. The same values with extra 4 clear the prefs and continue as user 4.
                if (canResume) {
                    userId = if (extraUserId > 0) extraUserId else savedUserId
                    sessionId = savedSessionId
                    resumeMode = true
                    if (userId != savedUserId) {
                        prefs.edit().putInt(userIdKey, userId).apply()
                    }

                } else {
                    // Removes the old session id, saved messages and stored account id together,
                    // so onStop saves nothing until a new session id is stored.
                    clearSessionPrefs()
                    userId = extraUserId
                }
            }
            else -> {
                userId = fallbackUserId
                // With no user from any source, the screen closes. The return skips view setup and
                // the session calls below.
                if (userId <= 0) {
                    Toast.makeText(this, "사용자 정보가 없습니다", Toast.LENGTH_SHORT).show()
                    finish()
                    return
                }

            }
        }

        recyclerView = findViewById(R.id.recyclerViewChat)
        etMessage = findViewById(R.id.etMessage)
        btnSend = findViewById(R.id.btnSend)

        toolbar = findViewById(R.id.toolbar)
        loadingOverlay = findViewById(R.id.loadingOverlay)
        tvLoadingMessage = findViewById(R.id.tvLoadingMessage)
        connectionDot = findViewById(R.id.connectionDot)
        connectionStatusText = findViewById(R.id.tvConnectionStatus)
        btnMenu = findViewById(R.id.btnMenu)

        toolbar.setNavigationOnClickListener { finish() }

        adapter = MessageAdapter(this, messages)
        val layoutManager = LinearLayoutManager(this)
        // Messages read top to bottom and the list fills from the bottom, so the newest sits last.
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Send and menu share one listener class and differ only by the mode number, 0 or 1.
        btnSend.setOnClickListener {
            ChatInputClickListener(this, 0).onClick(it)
        }

        btnMenu.setOnClickListener {
            ChatInputClickListener(this, 1).onClick(it)
        }

        if (resumeMode) {
            // Local history is shown first, so it is on screen before the resume call's result
            // arrives.
            restoreMessages()
            resumeSession()
        } else {
            startNewSession()
        }
    }

    /**
     * Notifies the single insertion at the last index and then scrolls there. Adding to messages
     * directly would leave the adapter out of date.
     */
    fun appendMessage(message: ChatMessage) {
        messages.add(message)
        adapter.notifyItemInserted(messages.size - 1)
        recyclerView.scrollToPosition(messages.size - 1)
    }

    fun addMessage(message: ChatMessage) = appendMessage(message)

    /**
     * position must be a valid index into messages, otherwise the lookup throws before the
     * listener runs.
     */
    fun retryMessage(position: Int) =
        MessageRetryClickListener(this, position, messages[position]).onClick(null)

    /** Keeps the conversation (without "생각 중..." rows) so a later launch can restore it. */
    override fun onStop() {
        super.onStop()
        // Saving is gated on the stored session id rather than the sessionId field, so a cleared
        // session leaves no history behind.
        if (prefs.getString(sessionIdKey, null) != null) {
            val kept = messages.filter { it.content != "생각 중..." }
            prefs.edit().putString(messagesJsonKey, Gson().toJson(kept)).apply()
        }
    }

    fun clearSessionPrefs() {
        prefs.edit().clear().apply()
    }

    fun restoreMessages() {
        // Without saved JSON, nothing is restored and the list stays as it is.
        val json = prefs.getString(messagesJsonKey, null) ?: return
        try {
            val type = object : TypeToken<List<ChatMessage>>() {}.type
            val restored: List<ChatMessage> = Gson().fromJson(json, type)
            // Each restored row goes through appendMessage, so the adapter is notified once per
            // row.
            for (msg in restored) {
                appendMessage(msg)
            }
        } catch (e: Exception) {
            // Unreadable saved history is ignored
        }
    }

    fun resumeSession() {
        val sid = sessionId
        if (sid == null) {
            startNewSession()
            return
        }
        setLoadingState(true)

        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            CounselorResumer(sid, this@CounselorChatActivity).resume()
        }
    }

    fun startNewSession() {
        // Input stays disabled until something clears the loading state.
        setLoadingState(true)

        lifecycleScope.launch {
            CounselorStartCall(this@CounselorChatActivity).start()
        }
    }

    fun setLoadingState(loading: Boolean) {
        // Send button and text field are disabled exactly while the overlay is shown.
        btnSend.isEnabled = !loading
        etMessage.isEnabled = !loading
        if (loading) {
            // The text is set only when showing the overlay; hiding leaves it unchanged.
            tvLoadingMessage.text = "상담사와 연결 중..."
            loadingOverlay.visibility = View.VISIBLE
        } else {
            loadingOverlay.visibility = View.GONE
        }
    }

    fun showReconnectDialog(title: String?, message: String?) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("다시 연결") { dialog, which ->
            DialogChoiceListener(this, 2).onClick(dialog, which)
        }
        builder.setNegativeButton("오프라인으로 보기") { dialog, which ->
            DialogChoiceListener(this, 3).onClick(dialog, which)
        }
        // Not cancelable, so the user has to choose one of the two buttons (choice codes 2 and 3).
        builder.setCancelable(false)
        builder.show()
    }

    fun showRetryExitDialog(title: String?, message: String?) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("다시 시도") { dialog, which ->
            DialogChoiceListener(this, 0).onClick(dialog, which)
        }
        // Leaving closes the screen directly; only retry goes through DialogChoiceListener, with
        // code 0.
        builder.setNegativeButton("나가기") { _, _ ->
            finish()
        }
        builder.setCancelable(false)
        builder.show()
    }

    companion object {
        const val NOT_SET = 0
    }
}
