/*
 * Handles clicks on a mission chat screen by action code: 0 closes the activity, 1 sends the typed
 * text, and any other code marks the mission complete. Sending and completing both switch off
 * input first, then run their network step in a coroutine on the activity's lifecycle scope,
 * through MissionMessageSend and MissionCompleteCall respectively. Only sending depends on the
 * activity's isStarted and isCompleted flags.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.MissionChatActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MissionChatClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; every value other than 0 and 1 triggers completion.
     */
    public final int action;
    public final MissionChatActivity activity;

    public MissionChatClickListener(MissionChatActivity missionChatActivity, int action) {
        this.action = action;
        this.activity = missionChatActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MissionChatActivity closingActivity = this.activity;
                int closeDefault = MissionChatActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(closingActivity, "this$0");
                closingActivity.finish();
                return;
            case 1:
                MissionChatActivity sendingActivity = this.activity;
                int sendDefault = MissionChatActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(sendingActivity, "this$0");
                EditText messageField = sendingActivity.messageInput;
                // The Kotlin helper throws when the field is not yet initialised, so the bare
                // throw after it never runs.
                if (messageField == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etMessage");
                    throw null;
                }
                String message = StringsKt.trim(messageField.getText().toString()).toString();
                // Sends only non-blank input, and only while isStarted is true and isCompleted
                // is false; otherwise the text stays in the field.
                if (message.length() != 0) {
                    if (sendingActivity.isStarted) {
                        if (!sendingActivity.isCompleted) {
                            // The user's text is added to the list first, then the field is
                            // cleared and input switched off, all before the coroutine starts, so
                            // the message shows at once.
                            sendingActivity.addMessage("user", message);
                            TextView sentField = sendingActivity.messageInput;
                            if (sentField == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etMessage");
                                throw null;
                            }
                            sentField.setText("");
                            sendingActivity.setInputEnabled(false);
                            // The lambda captures message, the trimmed text read before the field
                            // was cleared, so clearing the field does not change what is sent.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(sendingActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new MissionMessageSend(sendingActivity, message).send(cont));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                MissionChatActivity completingActivity = this.activity;
                int completeDefault = MissionChatActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(completingActivity, "this$0");
                // Completion runs without checking isStarted or isCompleted; input is switched off
                // before MissionCompleteCall runs its complete step.
                completingActivity.setInputEnabled(false);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(completingActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new MissionCompleteCall(completingActivity).complete(cont));
                return;
        }
    }
}
