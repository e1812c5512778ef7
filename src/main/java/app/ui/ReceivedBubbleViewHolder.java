/*
 * Keeps the message and timestamp text views of a received chat bubble and fills them from a
 * ChatRoomMessage.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.norrenex.app.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ReceivedBubbleViewHolder extends RecyclerView.ViewHolder {
    public final TextView messageText;
    public final TextView timestampText;

    /**
     * The adapter argument is not stored; both views must exist in the row layout or construction
     * fails.
     */
    public ReceivedBubbleViewHolder(ChatMessageAdapter chatMessageAdapter, View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.tvMessage);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        TextView textView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.tvTimestamp);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        TextView textView2 = (TextView) viewFindViewById2;
        this.messageText = textView;
        this.timestampText = textView2;
    }

    /**
     * Both fields are shown as they are, and createdAt is displayed without formatting.
     */
    public final void bind(ChatRoomMessage msg) {
        this.messageText.setText(msg.message);
        this.timestampText.setText(msg.createdAt);
    }
}
