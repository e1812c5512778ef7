/*
 * One click handler for DestinedMatchActivity whose action depends on kind. Kind 0 opens
 * BeatSendActivity and closes this screen. Kind 3 stops polling and then closes. Kind 4 opens
 * PaymentActivity for the selected pair and keeps this screen open. Kinds 1, 2 and any other value
 * just close the screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norrenex.app.BeatSendActivity;
import com.norrenex.app.DestinedMatchActivity;
import com.norrenex.app.PaymentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DestinedMatchClickListener implements View.OnClickListener {
    public final int kind;
    public final DestinedMatchActivity activity;

    public DestinedMatchClickListener(DestinedMatchActivity destinedMatchActivity, int kind) {
        this.kind = kind;
        this.activity = destinedMatchActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        DestinedMatchActivity activity = this.activity;
        switch (kind) {
            case 0:
                int DEFAULT_FLAG = DestinedMatchActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The next screen is started before finish, so it takes this screen's place
                // instead of returning to it.
                activity.startActivity(new Intent(activity, BeatSendActivity.class));
                activity.finish();
                break;
            case 1:
                int DEFAULT_FLAG2 = DestinedMatchActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            case 2:
                int DEFAULT_FLAG3 = DestinedMatchActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            case 3:
                int DEFAULT_FLAG4 = DestinedMatchActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only this path calls stopPolling before closing; the other closing paths call
                // finish alone.
                activity.stopPolling();
                activity.finish();
                break;
            case 4:
                int DEFAULT_FLAG5 = DestinedMatchActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent(activity, PaymentActivity.class);
                // pair_id is the chosen pair's id.
                intent.putExtra("pair_id", activity.selectedPairId);
                // The activity is not finished here, so leaving the payment screen returns to this
                // one.
                activity.startActivity(intent);
                break;
            default:
                int DEFAULT_FLAG6 = DestinedMatchActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
        }
    }
}
