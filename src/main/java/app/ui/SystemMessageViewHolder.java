package app.ui;

import android.view.View;
import android.widget.TextView;

import com.norrenex.app.R;

import recycler.ItemHolder;
import runtime.KotlinHelpers;

/**
 * Checks that the system message view exists but does not keep it.
 */
public final class SystemMessageViewHolder extends ItemHolder {
    public SystemMessageViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.tvSystemMessage);
        KotlinHelpers.checkExpressionNotNull(viewFindViewById, "findViewById(...)");
        TextView textView = (TextView) viewFindViewById;
    }
}
