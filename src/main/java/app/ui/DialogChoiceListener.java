/*
 * Maps a dialog button press on the counselor chat screen to an activity action, picked by the
 * mode passed at construction. The modes start a new session, finish the activity, resume the
 * session, or show a message toast. They can also wipe stored session data, either emptying the
 * visible list and starting over or finishing the activity. The listener keeps no state besides
 * the activity and mode.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.norrenex.app.CounselorChatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CounselorChatActivity activity;
    public DialogChoiceListener(CounselorChatActivity counselorChatActivity, int mode) {
        this.mode = mode;
        this.activity = counselorChatActivity;
    }
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        final CounselorChatActivity counselorChatActivity = this.activity;
        switch (mode) {
            case 0:
                final int NOT_SET = CounselorChatActivity.NOT_SET;
                Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
                counselorChatActivity.startNewSession();
                break;
            case 1:
                final int NOT_SET2 = CounselorChatActivity.NOT_SET;
                Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
                counselorChatActivity.finish();
                break;
            case 2:
                final int NOT_SET3 = CounselorChatActivity.NOT_SET;
                Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
                counselorChatActivity.resumeSession();
                break;
            case 3:
                final int NOT_SET4 = CounselorChatActivity.NOT_SET;
                Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
                // Dialog clicks arrive on the UI thread, where runOnUiThread runs the runnable at
                // once, so it runs before the toast below is shown.
                counselorChatActivity.runOnUiThread(new UiActionRunnable(counselorChatActivity, false));
                Toast.makeText(counselorChatActivity, "서버 연결 시 대화를 이어갈 수 있습니다", Toast.LENGTH_LONG).show();
                break;
            case 4:
                final int NOT_SET5 = CounselorChatActivity.NOT_SET;
                Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
                // Order matters: stored session data and the in-memory list are emptied before
                // notifyDataSetChanged, so the adapter redraws an empty list, and only then does a
                // new session start.
                counselorChatActivity.clearSessionPrefs();
                counselorChatActivity.messages.clear();

                MessageAdapter baseMessageAdapter = counselorChatActivity.adapter;
                if (baseMessageAdapter != null) {
                    baseMessageAdapter.notifyDataSetChanged();
                    counselorChatActivity.startNewSession();
                    break;
                } else {
                    // If the adapter was never bound, this throws after the prefs and messages
                    // were already cleared and before startNewSession runs.
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");

                    throw null;
                }
            default:
                final int NOT_SET6 = CounselorChatActivity.NOT_SET;
                Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
                // Stored session data is cleared before finish, so the toast reports a deletion
                // that has already happened.
                counselorChatActivity.clearSessionPrefs();
                Toast.makeText(counselorChatActivity, "대화 기록이 삭제되었습니다", Toast.LENGTH_SHORT).show();
                counselorChatActivity.finish();
                break;
        }
    }
}
