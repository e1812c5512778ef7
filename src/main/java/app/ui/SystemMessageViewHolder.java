/*
 * Holds the text view of a system message row and shows a message's text in it.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.norrenex.app.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Checks that the system message view exists and keeps it for binding.
 */
public final class SystemMessageViewHolder extends RecyclerView.ViewHolder {
    public final TextView systemText;

    /**
     * The cast requires tvSystemMessage to be a TextView.
     */
    public SystemMessageViewHolder(View view) {
        super(view);
        View systemView = view.findViewById(R.id.tvSystemMessage);
        Intrinsics.checkNotNullExpressionValue(systemView, "findViewById(...)");
        TextView systemText = (TextView) systemView;
        this.systemText = systemText;
    }

    /**
     * Only msg.message is shown; system rows display no timestamp.
     */
    public final void bind(ChatRoomMessage msg) {
        this.systemText.setText(msg.message);
    }
}
