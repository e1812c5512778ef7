/*
 * Handles the onboarding screen buttons, and the mode decides the action. Mode 0 moves the pager
 * one page forward, or ends onboarding on the last page; any other mode ends onboarding at once.
 * The pager and the page list belong to the activity. The pager must be set before any click,
 * otherwise an uninitialized-property exception is thrown.
 */
package app.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.norrenex.app.OnboardingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingClickListener implements View.OnClickListener {
    public final int mode;
    public final OnboardingActivity activity;

    public OnboardingClickListener(OnboardingActivity onboardingActivity, int mode) {
        this.mode = mode;
        this.activity = onboardingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OnboardingActivity onboardingActivity = this.activity;
        switch (this.mode) {
            case 0:
                int defaultState = OnboardingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
                ViewPager2 viewPager2 = onboardingActivity.pager;
                if (viewPager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vpOnboarding");
                    throw null;
                }
                int currentItem = viewPager2.getCurrentItem();
                // Example: with 3 pages, items 0 and 1 advance to the next page and item 2 calls
                // finishOnboarding.
                if (currentItem < onboardingActivity.pages.size() - 1) {
                    ViewPager2 nextPager = onboardingActivity.pager;
                    if (nextPager != null) {
                        nextPager.setCurrentItem(currentItem + 1);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vpOnboarding");
                        throw null;
                    }
                }
                onboardingActivity.finishOnboarding();
                return;
            default:
                int stateValue = OnboardingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
                // This mode skips all remaining pages without checking the current item.
                onboardingActivity.finishOnboarding();
                return;
        }
    }
}
