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

    public SystemMessageViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.tvSystemMessage);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        TextView textView = (TextView) viewFindViewById;
        this.systemText = textView;
    }

    public final void bind(ChatRoomMessage msg) {
        this.systemText.setText(msg.message);
    }
}
