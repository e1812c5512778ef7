/*
 * Holds the emoji, title and subtitle of one onboarding slide as an immutable value. Its equality,
 * hashing and text form are all built from those three fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

public final class OnboardingSlide {
    public final String emoji;
    public final String title;
    public final String subtitle;

    public OnboardingSlide(String emoji, String title, String subtitle) {
        this.emoji = emoji;
        this.title = title;
        this.subtitle = subtitle;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof OnboardingSlide)) {
                return false;
            }
            OnboardingSlide onboardingSlide = (OnboardingSlide) other;
            // Intrinsics.areEqual treats two nulls as equal, so equals itself accepts null fields.
            if (!Intrinsics.areEqual(this.emoji, onboardingSlide.emoji) || !Intrinsics.areEqual(this.title, onboardingSlide.title) || !Intrinsics.areEqual(this.subtitle, onboardingSlide.subtitle)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Unlike equals, hashing calls hashCode on emoji and subtitle directly, so a slide with
        // either field null throws NullPointerException here.
        return this.subtitle.hashCode() + StringUtils.combineHash(this.title, this.emoji.hashCode() * 31, 31);
    }

    public String toString() {
        return StringUtils.appendAndFinish(new StringBuilder("OnboardingSlide(emoji=").append(this.emoji).append(", title=").append(this.title).append(", subtitle="), this.subtitle, ')');
    }
}
