/*
 * Routes clicks from the counselor chat screen to one of three actions chosen by the int mode
 * given at construction. The send path trims the text in the activity's etMessage field and
 * appends the user's row and a placeholder row to the activity's messages list. It then switches
 * the loading state on, launches SendMessageTask in the activity's lifecycle scope and clears the
 * field. The menu path builds a three-item PopupMenu whose item ids CounselorChatMenuListener
 * receives. Every path reads and changes state owned by the activity and holds none of its own.
 */
package app.ui;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.CounselorChatActivity;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Mode 0 sends a message, 1 opens the overflow menu, and any other value presses Back on the
 * activity.
 */
public final class ChatInputClickListener implements View.OnClickListener {
    /**
     * Fixed for the life of the listener; each click takes the branch for this value, so one class
     * can serve several views.
     */
    public final int mode;
    public final CounselorChatActivity activity;
    public ChatInputClickListener(CounselorChatActivity counselorChatActivity, int mode) {
        this.mode = mode;
        this.activity = counselorChatActivity;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        final CounselorChatActivity counselorChatActivity = this.activity;
        switch (mode) {
            case 0:
                final int NOT_SET = CounselorChatActivity.NOT_SET;
                Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
                EditText messageInput = counselorChatActivity.etMessage;
                if (messageInput != null) {
                    // Trimming before the length check makes whitespace-only input such as "   "
                    // become "", so the click returns without adding rows or clearing the field.
                    String message = StringsKt.trim(messageInput.getText().toString()).toString();
                    if (message.length() <= 0) {
                        return;
                    }
                    final String sessionId = counselorChatActivity.sessionId;
                    // With no session id, nothing is sent and the typed text stays in the field.
                    if (sessionId != null) {
                        // The user's row is appended before the placeholder, so it sits directly
                        // above it in the list.
                        counselorChatActivity.appendMessage(new ChatMessage(message, true, System.currentTimeMillis(), MessageStatus.SENDING));
                        ArrayList messages = counselorChatActivity.messages;
                        // Both indices are taken right after each append, so messageIndex points at the
                        // user's message and loadingIndex at the "thinking" placeholder; the task needs
                        // both to update those rows later.
                        final int messageIndex = messages.size() - 1;
                        counselorChatActivity.appendMessage(new ChatMessage("생각 중...", System.currentTimeMillis()));
                        final int loadingIndex = messages.size() - 1;
                        // Loading state is set before the coroutine is launched.
                        counselorChatActivity.setLoadingState(true);
                        // The lambda ignores the scope and hands only the continuation to
                        // SendMessageTask; sessionId and message are the values read at click
                        // time, so later edits to the field or the session do not change what this
                        // task sends.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(counselorChatActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SendMessageTask(sessionId, message, loadingIndex, counselorChatActivity, messageIndex).invoke(cont));
                    } else {
                        return;
                    }
                    // Reached only after a send was launched; the empty-text and no-session
                    // returns above leave the typed text in place.
                    EditText sentInput = counselorChatActivity.etMessage;
                    if (sentInput != null) {
                        sentInput.getText().clear();
                        return;
                    } else {
                        // throwUninitializedPropertyAccessException always throws, so the throw
                        // null on the next line is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("etMessage");

                        throw null;
                    }
                }
                // Reached when etMessage was null at the first read; the field name is reported in
                // the exception.
                Intrinsics.throwUninitializedPropertyAccessException("etMessage");

                throw null;
            case 1:
                final int NOT_SET2 = CounselorChatActivity.NOT_SET;
                Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
                Intrinsics.checkNotNull(view);
                // The popup is anchored to the clicked view; the checkNotNull above throws first
                // if no view was passed.
                PopupMenu popupMenu = new PopupMenu(counselorChatActivity, view);
                Menu menu = popupMenu.getMenu();
                // Item ids 1, 2 and 3 are what CounselorChatMenuListener receives; the order
                // argument (0, 1, 2) fixes the display order top to bottom.
                menu.add(0, 1, 0, "새 대화 시작");

                Menu menu2 = popupMenu.getMenu();
                menu2.add(0, 2, 1, "대화 기록 삭제");
                Menu menu3 = popupMenu.getMenu();
                menu3.add(0, 3, 2, "설정");

                popupMenu.setOnMenuItemClickListener(new CounselorChatMenuListener(counselorChatActivity));
                popupMenu.show();
                return;
            default:
                int i = CounselorChatActivity.NOT_SET;
                Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
                // Going through the OnBackPressedDispatcher lets any enabled back callbacks
                // registered on the activity run before the default back behaviour.
                counselorChatActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
