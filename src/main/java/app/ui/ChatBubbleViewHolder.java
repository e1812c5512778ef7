package app.ui;

import android.view.View;
import android.widget.TextView;

import com.norrenex.app.R;

import recycler.ItemHolder;
import runtime.KotlinHelpers;

/**
 * Finds the message and timestamp views and fails early if either is missing.
 */
public final class ChatBubbleViewHolder extends ItemHolder {
    public ChatBubbleViewHolder(ChatMessageAdapter chatMessageAdapter, View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.tvMessage);
        KotlinHelpers.checkExpressionNotNull(viewFindViewById, "findViewById(...)");
        TextView textView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.tvTimestamp);
        KotlinHelpers.checkExpressionNotNull(viewFindViewById2, "findViewById(...)");
        // The views are checked but not kept, and the adapter argument is not used.
        TextView textView2 = (TextView) viewFindViewById2;
    }
}
