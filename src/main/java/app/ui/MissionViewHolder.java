package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrenex.app.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binds the views of the mission row. A missing id fails here through the non-null check, not
 * later during binding.
 */
public final class MissionViewHolder extends b1.g1 {

    public MissionViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.tvMissionNumber);
        u2.g_2.D(viewFindViewById, "findViewById(...)");
        TextView tvMissionNumber = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.tvTitle);
        u2.g_2.D(viewFindViewById2, "findViewById(...)");
        TextView tvTitle = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.tvSubtitle);
        u2.g_2.D(viewFindViewById3, "findViewById(...)");
        TextView tvSubtitle = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.tvStyle);
        u2.g_2.D(viewFindViewById4, "findViewById(...)");
        TextView tvStyle = (TextView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.ivStatus);
        u2.g_2.D(viewFindViewById5, "findViewById(...)");
        ImageView ivStatus = (ImageView) viewFindViewById5;
        // The root view of the row must be a MaterialCardView, or this cast throws.
        MaterialCardView card = (MaterialCardView) view;
    }
}
