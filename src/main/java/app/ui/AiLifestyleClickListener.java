/*
 * Handles the two buttons of the lifestyle suggestion screen, chosen by the action code given at
 * construction: 0 closes the activity and any other code submits the user's answers. Submitting
 * reads the stored auth token and puts the save button into a saving state. It then copies the
 * activity's answer and label maps into a LifestyleAcceptRequest and passes that request to a
 * coroutine in the activity's lifecycle scope.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.AiLifestyleActivity;
import com.norrenex.app.LifestyleAcceptRequest;
import com.norrenex.app.R;

import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AiLifestyleClickListener implements View.OnClickListener {

    public final int action;
    public final AiLifestyleActivity activity;

    public AiLifestyleClickListener(AiLifestyleActivity aiLifestyleActivity, int action) {
        this.action = action;
        this.activity = aiLifestyleActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        AiLifestyleActivity activity = this.activity;
        switch (action) {
            case 0:
                int marker = AiLifestyleActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            default:
                int marker2 = AiLifestyleActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String authToken = PrefsManager.getAuthToken(activity);
                // With no stored token nothing happens: the button stays enabled and no request is
                // sent.
                if (authToken.length() == 0) {
                    return;
                }
                View saveButtonView = activity.saveButton;
                if (saveButtonView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                    throw null;
                }
                // Disabling the button before the launch stops a second tap from starting a
                // duplicate request; nothing in this method turns it back on.
                saveButtonView.setEnabled(false);
                TextView saveButtonText = activity.saveButton;
                if (saveButtonText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                    throw null;
                }
                saveButtonText.setText(activity.getString(R.string.ai_discover_saving));
                // toMap copies both maps, so changes the activity makes to its answers after this
                // tap do not reach the request already built.
                LifestyleAcceptRequest request = new LifestyleAcceptRequest(authToken, MapsKt.toMap(activity.selectedAnswers), MapsKt.toMap(activity.answerLabels));
                // lifecycleScope ties the coroutine to the activity, so it is cancelled if the
                // activity is destroyed first.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new AcceptLifestyleSuggestions(request, activity).invoke(c));
                return;
        }
    }
}
