/*
 * Looks up the views of one mission row once and fills them from a MissionItem. The constructor
 * finds the number, title, subtitle, style and status views and treats the row root itself as the
 * card. bind then sets the texts, the status icon, the outline colour and the click handler each
 * time the row is reused for a new item.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenex.app.R;
import com.google.android.material.card.MaterialCardView;

import kotlin.jvm.internal.Intrinsics;

public final class MissionViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvMissionNumber;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvStyle;
    public final ImageView ivStatus;
    public final MaterialCardView card;

    public MissionViewHolder(View view) {
        super(view);
        // Each lookup is null-checked, so a layout missing any of these ids fails here with an
        // exception instead of at bind time.
        View numberView = view.findViewById(R.id.tvMissionNumber);
        Intrinsics.checkNotNullExpressionValue(numberView, "findViewById(...)");
        TextView tvMissionNumber = (TextView) numberView;
        View titleView = view.findViewById(R.id.tvTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        TextView tvTitle = (TextView) titleView;
        View subtitleView = view.findViewById(R.id.tvSubtitle);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "findViewById(...)");
        TextView tvSubtitle = (TextView) subtitleView;
        View styleView = view.findViewById(R.id.tvStyle);
        Intrinsics.checkNotNullExpressionValue(styleView, "findViewById(...)");
        TextView tvStyle = (TextView) styleView;
        View statusView = view.findViewById(R.id.ivStatus);
        Intrinsics.checkNotNullExpressionValue(statusView, "findViewById(...)");
        ImageView ivStatus = (ImageView) statusView;
        // The root is cast, not looked up, so a root that is not a MaterialCardView throws
        // ClassCastException during construction.
        MaterialCardView card = (MaterialCardView) view;
        this.tvMissionNumber = tvMissionNumber;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvStyle = tvStyle;
        this.ivStatus = ivStatus;
        this.card = card;
    }

    /**
     * Shows one mission; a completed mission gets the done icon and a green outline, an open one
     * the pending icon and the main colour.
     */
    public final void bind(MissionItem mission, MissionItemCallback callback) {
        // The id is converted to a String first because if an int were passed to setText, TextView
        // would read it as a string resource id.
        this.tvMissionNumber.setText(String.valueOf(mission.id));
        this.tvTitle.setText(mission.title);
        this.tvSubtitle.setText(mission.subtitle);
        this.tvStyle.setText(mission.style);
        boolean done = mission.isCompleted();
        this.ivStatus.setImageResource(done ? R.drawable.ic_mission_done : R.drawable.ic_mission_open);
        this.card.setStrokeColor(ContextCompat.getColor(this.card.getContext(), done ? R.color.leaf_main : R.color.beet_main));
        // Each bind sets a new listener that replaces the one from the row's previous item, so a
        // recycled card always reports the mission it now shows.
        this.card.setOnClickListener(v -> callback.onMissionClick(mission));
    }
}
