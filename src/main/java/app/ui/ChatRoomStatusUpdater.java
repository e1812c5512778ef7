package app.ui;

import android.view.View;
import android.widget.TextView;

import com.norrenex.app.ChatRoomActivity;
import com.norrenex.app.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Syncs the status banner and input bar with the room status string; unknown values leave the UI
 * unchanged.
 */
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
        String str = activity.roomStatus;
        // Hash codes of "active", "closed" and "expired"
        int iHashCode = str.hashCode();
        if (iHashCode != -1422950650) {
            if (iHashCode != -1357520532) {
                // An expired room shows its notice, hides input and stops polling, so no further
                // updates arrive.
                if (iHashCode != -1309235419 || !str.equals("expired")) {
                    return;
                }
                View view = activity.tvRoomStatus;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRoomStatus");
                    throw null;
                }
                ((TextView) view).setText(activity.getString(R.string.chat_expired));
                View view2 = activity.tvRoomStatus;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRoomStatus");
                    throw null;
                }
                view2.setVisibility(0);
                View view3 = activity.inputBar;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("inputBar");
                    throw null;
                }
                view3.setVisibility(8);
                activity.stopPolling();
                return;
            }
            // A closed room gets the same treatment as an expired one, only with a different
            // notice text.
            if (!str.equals("closed")) {
                return;
            }
            View view4 = activity.tvRoomStatus;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRoomStatus");
                throw null;
            }
            ((TextView) view4).setText(activity.getString(R.string.chat_closed));
            View view5 = activity.tvRoomStatus;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRoomStatus");
                throw null;
            }
            view5.setVisibility(0);
            View view6 = activity.inputBar;
            if (view6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputBar");
                throw null;
            }
            view6.setVisibility(8);
            activity.stopPolling();
            return;
        }
        // An active room hides the banner and shows input again, while polling is left untouched.
        if (!str.equals("active")) {
            return;
        }
        View view7 = activity.tvRoomStatus;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRoomStatus");
            throw null;
        }
        view7.setVisibility(8);
        View view8 = activity.inputBar;
        if (view8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputBar");
            throw null;
        }
        view8.setVisibility(0);
    }
}
