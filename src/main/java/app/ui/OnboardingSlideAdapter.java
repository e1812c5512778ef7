/*
 * Feeds onboarding slides to a RecyclerView: the item count comes from the list, each item
 * inflates item_onboarding_slide into an OnboardingSlideViewHolder, and binding copies the slide's
 * emoji, title and subtitle into it.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenex.app.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingSlideAdapter extends RecyclerView.Adapter<OnboardingSlideViewHolder> {

    /**
     * Raw list kept by reference. Every element must be an OnboardingSlide, since binding casts
     * it.
     */
    public final List slides;

    public OnboardingSlideAdapter(List slides) {
        Intrinsics.checkNotNullParameter(slides, "slides");
        this.slides = slides;
    }

    @Override
    public final int getItemCount() {
        return this.slides.size();
    }

    @Override
    public final void onBindViewHolder(OnboardingSlideViewHolder holder, int position) {
        OnboardingSlideViewHolder holder2 = (OnboardingSlideViewHolder) holder;
        OnboardingSlide slide = (OnboardingSlide) this.slides.get(position);
        Intrinsics.checkNotNullParameter(slide, "slide");
        holder2.emoji.setText(slide.emoji);
        holder2.title.setText(slide.title);
        holder2.subtitle.setText(slide.subtitle);
    }

    @Override
    public final OnboardingSlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches item views itself; the parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onboarding_slide, parent, false);
        Intrinsics.checkNotNull(view);
        return new OnboardingSlideViewHolder(view);
    }
}
