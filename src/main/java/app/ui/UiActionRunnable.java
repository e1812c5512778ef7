/*
 * Runs one of two UI actions, picked by the constructor that built it. The activity constructor
 * sets mode 0, which paints the chat screen's connection indicator green with "연결됨" or red with
 * "연결 끊김" according to the connected flag. The EditText constructor sets mode 1, which asks for
 * the soft keyboard on that field. Both modes touch views, so the runnable must run on the main
 * thread.
 */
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

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import kotlin.jvm.internal.Intrinsics;

public final class UiActionRunnable implements Runnable {
    public final int mode;
    /**
     * Holds either the chat activity or the EditText, and run casts it back according to mode.
     * mode and target must therefore always be set together by one constructor.
     */
    public final KeyEvent.Callback target;
    public final boolean connected;

    public UiActionRunnable(CounselorChatActivity counselorChatActivity, boolean connected) {
        this.mode = 0;
        this.connected = connected;
        this.target = counselorChatActivity;
    }

    public UiActionRunnable(EditText input) {
        this.mode = 1;
        this.target = input;
        // This constructor always leaves connected false.
        this.connected = false;
    }

    @Override
    public final void run() {
        WindowInsetsControllerCompat controller;
        int mode = this.mode;
        boolean connected = this.connected;
        KeyEvent.Callback target = this.target;
        // Any mode other than 0 takes the keyboard branch and casts the target to View.
        switch (mode) {
            case 0:
                CounselorChatActivity counselorChatActivity = (CounselorChatActivity) target;
                int notSet = CounselorChatActivity.NOT_SET;
                Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
                // Both branches need connectionDot and connectionStatusText to be assigned. An
                // unset field throws an uninitialized-property exception naming that field.
                if (connected) {
                    View dot = counselorChatActivity.connectionDot;
                    if (dot == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("connectionDot");
                        throw null;
                    }
                    dot.setBackgroundResource(R.drawable.connection_dot_green);
                    TextView statusText = counselorChatActivity.connectionStatusText;
                    if (statusText != null) {
                        statusText.setText("연결됨");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tvConnectionStatus");
                        throw null;
                    }
                }
                View dot = counselorChatActivity.connectionDot;
                if (dot == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionDot");
                    throw null;
                }
                dot.setBackgroundResource(R.drawable.connection_dot_red);
                TextView statusText = counselorChatActivity.connectionStatusText;
                if (statusText != null) {
                    statusText.setText("연결 끊김");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConnectionStatus");
                    throw null;
                }
            default:
                View targetView = (View) target;
                // Prefer the window insets controller; otherwise fall back to the input method manager
                if (connected) {
                    // Below API 30 the controller is built from the hosting activity's window.
                    // From API 30 on, ViewCompat supplies it directly.
                    if (Build.VERSION.SDK_INT < 30) {
                        Context viewContext = targetView.getContext();
                        Context current = viewContext;
                        // Walks the ContextWrapper chain until it finds an Activity. A context
                        // that is not a wrapper ends the search with null, so a view outside any
                        // activity gets no controller.
                        while (true) {
                            if (!(current instanceof ContextWrapper)) {
                                current = null;
                                break;
                            } else {
                                if (current instanceof Activity) {
                                    break;
                                }
                                current = ((ContextWrapper) current).getBaseContext();
                            }
                        }
                        Activity activity = (Activity) current;
                        Window window = activity != null ? activity.getWindow() : null;
                        controller = window != null ? new WindowInsetsControllerCompat(window, targetView) : null;
                    } else {
                        controller = ViewCompat.getWindowInsetsController(targetView);
                    }
                    if (controller != null) {
                        // Showing the IME through the controller returns early and skips the input
                        // method manager path.
                        controller.show(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                // In the fallback, showSoftInput acts only on the view that is the current input
                // target, so the field should have focus first. SHOW_IMPLICIT marks the request as
                // implicit.
                Context context = targetView.getContext();
                ContextCompat.getSystemService(context, InputMethodManager.class).showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }
}
