/*
 * Holds the three views of one mission chat row so a RecyclerView adapter can fill them without
 * looking them up again.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrenex.app.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class MissionMessageViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final TextView messageText;
    public final LinearLayout outerRow;

    /**
     * Each lookup is checked at construction, so a row layout without container, tvMessage or
     * outerRow fails here rather than at bind time; the casts also require container and outerRow
     * to be LinearLayouts.
     */
    public MissionMessageViewHolder(View view) {
        super(view);
        View containerView = view.findViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue(containerView, "findViewById(...)");
        this.container = (LinearLayout) containerView;
        View messageView = view.findViewById(R.id.tvMessage);
        Intrinsics.checkNotNullExpressionValue(messageView, "findViewById(...)");
        this.messageText = (TextView) messageView;
        View outerRowView = view.findViewById(R.id.outerRow);
        Intrinsics.checkNotNullExpressionValue(outerRowView, "findViewById(...)");
        this.outerRow = (LinearLayout) outerRowView;
    }
}
