package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrenex.app.CounselorChatActivity;
import com.norrenex.app.R;

import java.util.WeakHashMap;

import runtime.KotlinHelpers;

/**
 * Mode 0 updates the chat connection indicator on the activity.
 */
public final class UiActionRunnable implements Runnable {
    public final int mode;
    public final KeyEvent.Callback target;
    public final boolean connected;

    /**
     * connected is the link state, shown as a green or red dot with matching status text.
     */
    public UiActionRunnable(CounselorChatActivity counselorChatActivity, boolean connected) {
        this.mode = 0;
        this.connected = connected;
        this.target = counselorChatActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        boolean connected = this.connected;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0:
                CounselorChatActivity counselorChatActivity = (CounselorChatActivity) callback;
                int notSet = CounselorChatActivity.NOT_SET;
                KotlinHelpers.checkNotNullParameter(counselorChatActivity, "this$0");
                if (connected) {
                    View view = counselorChatActivity.connectionDot;
                    if (view == null) {
                        // These throws fire if the activity's views are not bound yet, for example
                        // when the runnable runs before the layout is set up.
                        KotlinHelpers.throwUninitializedPropertyAccessException("connectionDot");
                        throw null;
                    }
                    view.setBackgroundResource(R.drawable.connection_dot_green);
                    TextView textView = counselorChatActivity.connectionStatusText;
                    if (textView != null) {
                        textView.setText("연결됨");
                        return;
                    } else {
                        KotlinHelpers.throwUninitializedPropertyAccessException("tvConnectionStatus");
                        throw null;
                    }
                }
                View dot = counselorChatActivity.connectionDot;
                if (dot == null) {
                    KotlinHelpers.throwUninitializedPropertyAccessException("connectionDot");
                    throw null;
                }
                dot.setBackgroundResource(R.drawable.connection_dot_red);
                TextView statusText = counselorChatActivity.connectionStatusText;
                if (statusText != null) {
                    statusText.setText("연결 끊김");
                    return;
                } else {
                    KotlinHelpers.throwUninitializedPropertyAccessException("tvConnectionStatus");
                    throw null;
                }
        }
    }
}
