/*
 * Renders one chat list for either the counselor screen or the mission screen. The constructor
 * that is used fixes the mode for the adapter's lifetime. That mode, not RecyclerView's viewType
 * argument, picks both the holder and the binding. Both modes inflate the same item layout.
 * Counselor binding aligns each message by whether the user sent it, and for user messages shows
 * the send status with a retry button that calls back into the counselor activity. Mission binding
 * styles each row by its role string, setting color, alignment and padding.
 */
package app.ui

import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norrenex.app.CounselorChatActivity
import com.norrenex.app.MissionChatActivity
import com.norrenex.app.R

class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    companion object {
        /**
         * These tags are stored in the viewType field. onCreateViewHolder ignores its own viewType
         * parameter and branches on the field instead.
         */
        private const val TYPE_COUNSELOR = 0
        private const val TYPE_MISSION = 1
    }

    /**
     * Set once per constructor. Every binding cast depends on it matching the activity type and
     * the item type.
     */
    private val viewType: Int
    private val activity: AppCompatActivity
    /**
     * Keeps the caller's list reference as given, so items the activity adds show up once it
     * notifies the adapter.
     */
    private val items: List<Any>

    /**
     * Counselor mode. Binding casts the activity back to CounselorChatActivity for colors and for
     * retryMessage.
     */
    constructor(activity: CounselorChatActivity, items: ArrayList<ChatMessage>) : super() {
        this.viewType = TYPE_COUNSELOR
        this.activity = activity
        this.items = items
    }

    /**
     * Mission mode: every item must be a MissionChatMessage, and the activity must be a
     * MissionChatActivity.
     */
    constructor(activity: MissionChatActivity, items: ArrayList<MissionChatMessage>) : super() {
        this.viewType = TYPE_MISSION
        this.activity = activity
        this.items = items
    }

    /**
     * Counselor mode pairs with CounselorMessageViewHolder and mission mode with MissionMessageViewHolder. Both
     * inflate the same layout, and onBindViewHolder casts to the matching holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any mode other than TYPE_COUNSELOR gets a mission holder.
        return when (this.viewType) {
            TYPE_COUNSELOR -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_message, parent, false)
                CounselorMessageViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_message, parent, false)
                MissionMessageViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return when (viewType) {
            TYPE_COUNSELOR -> items.size
            else -> items.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            TYPE_COUNSELOR -> {
                // These casts hold because onCreateViewHolder built the holder that matches this
                // mode.
                val counselorHolder = holder as CounselorMessageViewHolder
                val message = items[position] as ChatMessage

                counselorHolder.messageText.text = message.content

                // The params are edited in place and assigned back after the branch, so the
                // container lays out again with the new gravity.
                val params = counselorHolder.container.layoutParams as LinearLayout.LayoutParams
                if (message.isUser) {
                    params.gravity = Gravity.END
                    counselorHolder.container.setBackgroundResource(R.drawable.bg_chat_user)
                    val chatActivity = activity as CounselorChatActivity
                    counselorHolder.messageText.setTextColor(
                        ContextCompat.getColor(chatActivity, R.color.chat_text_user)
                    )
                    
                    // 사용자 메시지 상태 표시
                    counselorHolder.statusText?.visibility = android.view.View.VISIBLE
                    // Visibility is reset on every bind because holders are recycled. Without
                    // this, a row that last showed FAILED would keep its retry button when rebound
                    // to another message.
                    counselorHolder.retryButton?.visibility = android.view.View.GONE
                    
                    val chatActivity2 = activity as CounselorChatActivity
                    // SENT hides the status line. SENDING shows it in the hint color, and FAILED
                    // shows it in the error color together with the retry button.
                    when (message.status) {
                        MessageStatus.SENDING -> {
                            counselorHolder.statusText?.text = "전송 중..."
                            counselorHolder.statusText?.setTextColor(ContextCompat.getColor(chatActivity2, R.color.text_hint_dark))
                        }
                        MessageStatus.SENT -> {
                            counselorHolder.statusText?.text = ""
                            counselorHolder.statusText?.visibility = android.view.View.GONE
                        }
                        MessageStatus.FAILED -> {
                            counselorHolder.statusText?.text = "전송 실패"
                            counselorHolder.statusText?.setTextColor(ContextCompat.getColor(chatActivity2, R.color.error))
                            counselorHolder.retryButton?.visibility = android.view.View.VISIBLE
                            // Passes the position from this bind to the activity's retryMessage.
                            counselorHolder.retryButton?.setOnClickListener {
                                (activity as CounselorChatActivity).retryMessage(position)
                            }
                        }
                        else -> {}
                    }
                } else {
                    params.gravity = Gravity.START
                    counselorHolder.container.setBackgroundResource(R.drawable.bg_chat_counselor)
                    val chatActivity = activity as CounselorChatActivity
                    counselorHolder.messageText.setTextColor(
                        ContextCompat.getColor(chatActivity, R.color.chat_text_counselor)
                    )
                    // Messages that are not from the user never show a status or a retry button.
                    counselorHolder.statusText?.visibility = android.view.View.GONE
                    counselorHolder.retryButton?.visibility = android.view.View.GONE
                }
                counselorHolder.container.layoutParams = params
            }
            else -> {
                val missionHolder = holder as MissionMessageViewHolder
                val message = items[position] as MissionChatMessage

                missionHolder.messageText.text = message.content
                // Size and alignment are reset on every mission bind, so centered text from a
                // recycled system row does not carry over to user or assistant rows.
                missionHolder.messageText.textSize = 15f
                missionHolder.messageText.textAlignment = android.view.View.TEXT_ALIGNMENT_TEXT_START

                // Converts dp to pixels using the screen density. For example, at density 2.0,
                // 60.dp() is 120f, and toInt then gives 120.
                fun Int.dp(): Float = (this * missionHolder.itemView.context.resources.displayMetrics.density)

                // Roles are matched as exact strings.
                when (message.role) {
                    "user" -> {
                        missionHolder.container.setBackgroundResource(R.drawable.bg_chat_user)
                        val missionActivity = activity as MissionChatActivity
                        missionHolder.messageText.setTextColor(
                            ContextCompat.getColor(missionActivity, R.color.chat_text_user)
                        )
                        // User rows sit at the end with a 60dp start inset. Assistant rows mirror
                        // this with a 60dp end inset.
                        missionHolder.outerRow.apply {
                            gravity = Gravity.END
                            setPadding(
                                60.dp().toInt(), 2.dp().toInt(),
                                8.dp().toInt(), 2.dp().toInt()
                            )
                        }
                    }
                    "assistant" -> {
                        missionHolder.container.setBackgroundResource(R.drawable.bg_chat_counselor)
                        val missionActivity = activity as MissionChatActivity
                        missionHolder.messageText.setTextColor(
                            ContextCompat.getColor(missionActivity, R.color.chat_text_counselor)
                        )
                        missionHolder.outerRow.apply {
                            gravity = Gravity.START
                            setPadding(
                                8.dp().toInt(), 2.dp().toInt(),
                                60.dp().toInt(), 2.dp().toInt()
                            )
                        }
                    }
                    "system" -> {
                        missionHolder.container.setBackgroundResource(R.drawable.bg_chat_system)
                        val missionActivity = activity as MissionChatActivity
                        missionHolder.messageText.setTextColor(
                            ContextCompat.getColor(missionActivity, R.color.leaf_main)
                        )
                        // System rows center both the text and the row, with 40dp on each side and
                        // 4dp vertical padding.
                        missionHolder.messageText.textAlignment = android.view.View.TEXT_ALIGNMENT_CENTER
                        missionHolder.outerRow.apply {
                            gravity = Gravity.CENTER
                            setPadding(
                                40.dp().toInt(), 4.dp().toInt(),
                                40.dp().toInt(), 4.dp().toInt()
                            )
                        }
                    }
                }
            }
        }
    }
}
