/*
 * Holds the views of one counselor chat row, looked up once when the holder is created so binding
 * can reuse them.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenex.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class CounselorMessageViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final TextView messageText;
    public final View retryButton;
    public final TextView statusText;

    public CounselorMessageViewHolder(View view) {
        super(view);
        View messageView = view.findViewById(R.id.tvMessage);
        // The message text and container must exist in the row layout, because a missing id makes
        // these checks throw.
        Intrinsics.checkNotNullExpressionValue(messageView, "findViewById(...)");
        this.messageText = (TextView) messageView;
        View containerView = view.findViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue(containerView, "findViewById(...)");
        this.container = (LinearLayout) containerView;
        // Status and retry views are not checked, so they are null in a row layout without those
        // ids.
        this.statusText = (TextView) view.findViewById(R.id.tvStatus);
        this.retryButton = view.findViewById(R.id.btnRetry);
    }
}
