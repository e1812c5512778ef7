package app.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.CounselorChatActivity;

public final class MessageRetryClickListener implements View.OnClickListener {
    public final CounselorChatActivity activity;
    public final int position;
    public final ChatMessage message;

    public MessageRetryClickListener(CounselorChatActivity counselorChatActivity, int i, ChatMessage chatMessage) {
        this.activity = counselorChatActivity;
        this.position = i;
        this.message = chatMessage;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        CounselorChatActivity counselorChatActivity = this.activity;
        u2.g_2.E(counselorChatActivity, "this$0");
        ChatMessage chatMessage = this.message;
        u2.g_2.E(chatMessage, "$message");
        int i2 = CounselorChatActivity.NOT_SET;
        MessageStatus messageStatus = MessageStatus.SENDING;
        u2.g_2.E(messageStatus, "<set-?>");
        // The failed message is marked SENDING and its row at position is refreshed before the
        // resend starts.
        chatMessage.status = messageStatus;
        MessageAdapter adapter = counselorChatActivity.adapter;
        if (adapter == null) {
            u2.g_2.J1("adapter");
            throw null;
        }
        adapter.notifyItemChanged(i);
        String text = chatMessage.content;
        String str = counselorChatActivity.sessionId;
        // Without a session id the method returns here, leaving the message in SENDING with no
        // resend.
        if (str == null) {
            return;
        }
        // Placeholder bubble shown while the reply is pending
        counselorChatActivity.appendMessage(new ChatMessage("생각 중...", System.currentTimeMillis()));
        // The placeholder was just appended, so its index is the last one; the task gets it to
        // replace that bubble with the reply.
        int size = counselorChatActivity.messages.size() - 1;
        counselorChatActivity.setLoadingState(true);
        // The task runs in the activity's lifecycle scope, so it is cancelled when the activity is
        // destroyed.
        u2.g_2.M0(LifecycleOwnerKt.getLifecycleScope(counselorChatActivity), null, (scope, cont) -> new CounselorMessageRetry(str, text, size, counselorChatActivity, i).retry(cont), 3);
    }
}
