/*
 * Re-sends a counselor chat message when its retry control is tapped. The message is marked
 * SENDING and its row is redrawn. Then, only if the activity has a session id, a placeholder reply
 * is appended, loading is switched on, and CounselorMessageRetry runs in a coroutine tied to the
 * activity lifecycle. The position is fixed at construction, so it must still point at that
 * message when the tap arrives.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.CounselorChatActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MessageRetryClickListener implements View.OnClickListener {
    public final CounselorChatActivity activity;
    public final int position;
    public final ChatMessage message;

    public MessageRetryClickListener(CounselorChatActivity counselorChatActivity, int position, ChatMessage chatMessage) {
        this.activity = counselorChatActivity;
        this.position = position;
        this.message = chatMessage;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        CounselorChatActivity counselorChatActivity = this.activity;
        Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
        ChatMessage chatMessage = this.message;
        Intrinsics.checkNotNullParameter(chatMessage, "$message");
        int i2 = CounselorChatActivity.NOT_SET;
        MessageStatus messageStatus = MessageStatus.SENDING;
        Intrinsics.checkNotNullParameter(messageStatus, "<set-?>");
        chatMessage.status = messageStatus;
        MessageAdapter adapter = counselorChatActivity.adapter;
        if (adapter == null) {
            // An adapter not yet assigned makes Intrinsics throw, so the following throw is never
            // reached.
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapter.notifyItemChanged(position);
        String text = chatMessage.content;
        String sessionId = counselorChatActivity.sessionId;
        if (sessionId == null) {
            return;
        }
        // Placeholder bubble shown while the reply is pending
        counselorChatActivity.appendMessage(new ChatMessage("생각 중...", System.currentTimeMillis()));
        // This is read right after the placeholder is appended, so it is the placeholder's index
        // when appendMessage adds to the end of messages. The retry receives it alongside the
        // original row position.
        int loadingIndex = counselorChatActivity.messages.size() - 1;
        counselorChatActivity.setLoadingState(true);
        // The lifecycle scope cancels this coroutine if the activity is destroyed before the retry
        // finishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(counselorChatActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new CounselorMessageRetry(sessionId, text, loadingIndex, counselorChatActivity, position).retry(cont));
    }
}
