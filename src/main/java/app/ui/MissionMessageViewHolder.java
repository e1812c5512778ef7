package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrenex.app.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of one message row, looked up once when the holder is created.
 */
public final class MissionMessageViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final TextView messageText;
    public final LinearLayout outerRow;

    public MissionMessageViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.container);
        // A layout without this id fails here at bind time rather than later during rendering.
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.container = (LinearLayout) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.tvMessage);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.messageText = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.outerRow);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.outerRow = (LinearLayout) viewFindViewById3;
    }
}
