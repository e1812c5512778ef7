/*
 * Routes clicks from a chat room screen by a fixed action code: 0 closes the activity, 1 sends the
 * typed message, and any other code asks the user to agree to a photo exchange. Every branch reads
 * its views and state through the activity's fields. The send branch hands the network work to a
 * coroutine in the activity's lifecycle scope, so that work is cancelled when the scope ends.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.ChatRoomActivity;
import com.norrenex.app.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ChatRoomClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; every value other than 0 and 1 opens the photo-exchange dialog.
     */
    public final int actionType;
    public final ChatRoomActivity activity;

    public ChatRoomClickListener(ChatRoomActivity chatRoomActivity, int actionType) {
        this.actionType = actionType;
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        EditText messageField;
        switch (this.actionType) {
            case 0:
                ChatRoomActivity closingActivity = this.activity;
                int closeDefault = ChatRoomActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(closingActivity, "this$0");
                closingActivity.finish();
                return;
            case 1:
                ChatRoomActivity sendingActivity = this.activity;
                int sendDefault = ChatRoomActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(sendingActivity, "this$0");
                EditText input = sendingActivity.messageInput;
                // A null view means the activity has not set it up yet; the Kotlin helper throws,
                // so the bare throw after it never runs.
                if (input == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etMessage");
                    throw null;
                }
                // Leading and trailing whitespace is cut, so input of only spaces counts as empty
                // and nothing happens, not even clearing the field.
                String message = StringsKt.trim(input.getText().toString()).toString();
                if (message.length() > 0) {
                    String authToken = PrefsManager.getAuthToken(sendingActivity);
                    // An empty token skips sending with no message; sending also needs roomStatus
                    // to equal exactly active, otherwise a short closed-chat toast is shown.
                    if (authToken.length() != 0) {
                        if (!Intrinsics.areEqual(sendingActivity.roomStatus, "active")) {
                            Toast.makeText(sendingActivity, sendingActivity.getString(R.string.chat_closed), Toast.LENGTH_SHORT).show();
                        } else {
                            View sendButton = sendingActivity.btnSend;
                            if (sendButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSend");
                                throw null;
                            }
                            // The button is disabled before the launch, so further taps on it do
                            // nothing while this send runs.
                            sendButton.setEnabled(false);
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(sendingActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ChatSendCoroutineKt.sendChatMessage(sendingActivity, authToken, message, cont));
                        }
                    }
                    // The field is cleared whenever the trimmed text was non-empty, whether or not
                    // a send was launched.
                    messageField = sendingActivity.messageInput;
                    if (messageField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etMessage");
                        throw null;
                    }
                    messageField.getText().clear();
                    return;
                }
                return;
            default:
                ChatRoomActivity photoActivity = this.activity;
                int photoDefault = ChatRoomActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(photoActivity, "this$0");
                AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(photoActivity);
                confirmDialogBuilder.setTitle(photoActivity.getString(R.string.chat_photo_exchange));
                confirmDialogBuilder.setMessage("사진 교환에 동의하시겠어요?\n양쪽 모두 동의하면 동시에 공개됩니다.");
                confirmDialogBuilder.setPositiveButton("동의", new DialogActionListener(photoActivity, 0));
                // The null listener on the cancel button only dismisses the dialog; only the agree
                // button passes control on, to DialogActionListener with code 0.
                confirmDialogBuilder.setNegativeButton("취소", null);
                confirmDialogBuilder.show();
                return;
        }
    }
}
