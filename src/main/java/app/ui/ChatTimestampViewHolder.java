package app.ui;

import android.view.View;
import android.widget.TextView;

import com.norrenex.app.R;

import recycler.ItemHolder;
import runtime.KotlinHelpers;

/**
 * Same lookups as the bubble holder: fails if the message or timestamp view is missing, keeps
 * neither.
 */
public final class ChatTimestampViewHolder extends ItemHolder {
    public ChatTimestampViewHolder(ChatMessageAdapter chatMessageAdapter, View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.tvMessage);
        KotlinHelpers.checkExpressionNotNull(viewFindViewById, "findViewById(...)");
        TextView textView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.tvTimestamp);
        KotlinHelpers.checkExpressionNotNull(viewFindViewById2, "findViewById(...)");
        TextView textView2 = (TextView) viewFindViewById2;
    }
}
