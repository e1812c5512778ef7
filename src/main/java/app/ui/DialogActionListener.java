/*
 * Handles dialog button clicks, chosen by the action code set at construction. Codes 0, 1 and 2
 * act on a ChatRoomActivity: each reads the stored auth token, returns if it is empty, and
 * otherwise launches a coroutine in the activity's lifecycle scope that runs chatPhotoReady,
 * BlockUserTask or CloseChatTask with that token. Any other code logs out from a MainActivity by
 * clearing four preference stores and opening LoginActivity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.ChatRoomActivity;
import com.norrenex.app.LoginActivity;
import com.norrenex.app.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int action;
    public final AppCompatActivity activity;

    public DialogActionListener(AppCompatActivity appCompatActivity, int action) {
        this.action = action;
        this.activity = appCompatActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, final int which) {
        int action = this.action;
        AppCompatActivity activity = this.activity;
        // The casts tie each code to an activity type: codes 0 to 2 need a ChatRoomActivity and
        // any other code a MainActivity, or a ClassCastException is thrown.
        switch (action) {
            case 0:
                int marker = ChatRoomActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter((ChatRoomActivity) activity, "this$0");
                String authToken = PrefsManager.getAuthToken(activity);
                if (authToken.length() == 0) {
                    return;
                }
                // The lambda captures the token, so the coroutine uses the value read at click
                // time.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ChatPhotoReadyContinuationKt.chatPhotoReady(authToken, (ChatRoomActivity) activity, cont));
                return;
            case 1:
                int marker2 = ChatRoomActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter((ChatRoomActivity) activity, "this$0");
                String authToken2 = PrefsManager.getAuthToken(activity);
                if (authToken2.length() == 0) {
                    return;
                }
                ChatRoomActivity chatRoomActivity = (ChatRoomActivity) activity;
                // Blocking needs a known partner; with partnerId 0 or less the click does nothing,
                // even when a token is present.
                if (chatRoomActivity.partnerId > 0) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new BlockUserTask(authToken2, chatRoomActivity).block(cont));
                    return;
                }
                return;
            case 2:
                int marker3 = ChatRoomActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter((ChatRoomActivity) activity, "this$0");
                String authToken3 = PrefsManager.getAuthToken(activity);
                if (authToken3.length() == 0) {
                    return;
                }
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new CloseChatTask(authToken3, (ChatRoomActivity) activity).close(cont));
                return;
            default:
                MainActivity mainActivity = (MainActivity) activity;
                int marker4 = MainActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The encrypted, app, counselor_session and registration preferences are all
                // cleared; apply updates memory at once and writes to disk in the background.
                PrefsManager.getEncryptedPrefs(mainActivity).edit().clear().apply();
                PrefsManager.getAppPrefs(mainActivity).edit().clear().apply();
                SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("counselor_session", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                sharedPreferences.edit().clear().apply();
                PrefsManager.getRegistrationPrefs(mainActivity).edit().clear().apply();
                // After the login screen starts, finish closes the main screen so it does not stay
                // behind the logged-out session.
                Intent intent = new Intent(mainActivity, (Class<?>) LoginActivity.class);
                intent.setFlags(268468224);
                mainActivity.startActivity(intent);
                mainActivity.finish();
                return;
        }
    }
}
