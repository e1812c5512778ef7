/*
 * Holds the three text views of one onboarding slide, looked up once when the holder is built so
 * that binding can set text without searching the view tree again.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenex.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingSlideViewHolder extends RecyclerView.ViewHolder {

    public final TextView emoji;

    public final TextView title;

    public final TextView subtitle;

    public OnboardingSlideViewHolder(View itemView) {
        super(itemView);
        // Each id must exist in the inflated layout; a missing one makes the null check throw when
        // the holder is built.
        View emojiView = itemView.findViewById(R.id.tvSlideEmoji);
        Intrinsics.checkNotNullExpressionValue(emojiView, "findViewById(...)");
        this.emoji = (TextView) emojiView;
        View titleView = itemView.findViewById(R.id.tvSlideTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View subtitleView = itemView.findViewById(R.id.tvSlideSubtitle);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "findViewById(...)");
        this.subtitle = (TextView) subtitleView;
    }
}
