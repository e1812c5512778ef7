package app.ui;

import u2.g_2;

/**
 * This value class holds the text of one onboarding page. Equality compares all three strings.
 */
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
            if (!g_2.f(this.emoji, onboardingSlide.emoji) || !g_2.f(this.title, onboardingSlide.title) || !g_2.f(this.subtitle, onboardingSlide.subtitle)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // The hash follows the usual 31-multiplier chain over emoji, title and subtitle. It
        // dereferences emoji and subtitle, so those two must not be null.
        return this.subtitle.hashCode() + a.h_2.g(this.title, this.emoji.hashCode() * 31, 31);
    }

    public String toString() {
        return a.h_2.m(new StringBuilder("OnboardingSlide(emoji=").append(this.emoji).append(", title=").append(this.title).append(", subtitle="), this.subtitle, ')');
    }
}
