/*
 * Sets the chat room's status banner and message input bar to match the activity's roomStatus
 * string, as a Runnable so it can be posted to run later. An expired or closed room shows the
 * matching banner text, hides the input bar and stops polling. An active room hides the banner and
 * shows the input bar, and any other status leaves the views alone. Each step reads the views back
 * from the activity, so tvRoomStatus and inputBar must be bound before this runs.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.norrenex.app.ChatRoomActivity;
import com.norrenex.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class ChatRoomStatusUpdater implements Runnable {

    public final ChatRoomActivity activity;

    public ChatRoomStatusUpdater(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int marker = ChatRoomActivity.INIT_FLAG;
        ChatRoomActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String status = activity.roomStatus;
        // Hash codes of "active", "closed" and "expired"
        int statusHash = status.hashCode();
        // The hash only narrows the choice; each branch then calls equals, so a different string
        // that shares a hash still ends in a plain return.
        if (statusHash != -1422950650) {
            if (statusHash != -1357520532) {
                // This test is reached only when the hash matched neither earlier value, and it
                // returns unless the status is exactly "expired".
                if (statusHash != -1309235419 || !status.equals("expired")) {
                    return;
                }
                View statusBanner = activity.tvRoomStatus;
                if (statusBanner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRoomStatus");
                    throw null;
                }
                ((TextView) statusBanner).setText(activity.getString(R.string.chat_expired));
                View shownBanner = activity.tvRoomStatus;
                if (shownBanner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRoomStatus");
                    throw null;
                }
                shownBanner.setVisibility(View.VISIBLE);
                View hiddenInputBar = activity.inputBar;
                if (hiddenInputBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("inputBar");
                    throw null;
                }
                hiddenInputBar.setVisibility(View.GONE);
                // stopPolling runs after the views change, so a room that has ended stops asking
                // for updates; the active branch never restarts polling.
                activity.stopPolling();
                return;
            }
            if (!status.equals("closed")) {
                return;
            }
            View statusBanner = activity.tvRoomStatus;
            if (statusBanner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRoomStatus");
                throw null;
            }
            ((TextView) statusBanner).setText(activity.getString(R.string.chat_closed));
            View shownBanner = activity.tvRoomStatus;
            if (shownBanner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRoomStatus");
                throw null;
            }
            shownBanner.setVisibility(View.VISIBLE);
            View hiddenInputBar = activity.inputBar;
            if (hiddenInputBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputBar");
                throw null;
            }
            hiddenInputBar.setVisibility(View.GONE);
            activity.stopPolling();
            return;
        }
        if (!status.equals("active")) {
            return;
        }
        // The active branch only swaps visibility; it leaves the banner text from an earlier
        // closed or expired pass in place.
        View hiddenBanner = activity.tvRoomStatus;
        if (hiddenBanner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRoomStatus");
            throw null;
        }
        hiddenBanner.setVisibility(View.GONE);
        View shownInputBar = activity.inputBar;
        if (shownInputBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputBar");
            throw null;
        }
        shownInputBar.setVisibility(View.VISIBLE);
    }
}
