package app.ui;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;

import decor.FadeDecoration;
import effects.FadeEffect;
import effects.FadeInEffect;

/**
 * Kind 1 fades a decoration overlay and any other kind fades a FadeInEffect view; the animated
 * value must be a Float.
 */
public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final Object target;

    public AlphaAnimatorListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 1:
                FadeDecoration decoration = (FadeDecoration) obj;
                ColorDrawable colorDrawable = FadeDecoration.BACKGROUND;
                decoration.getClass();
                float fFloatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Maps the 0 to 1 fraction onto the 0 to 255 alpha range, for example 0.5 gives
                // 127.
                decoration.overlay.setAlpha((int) (255.0f * fFloatValue));
                // Also stores the raw fraction so the decoration can read the current fade level.
                decoration.alpha = fFloatValue;
                return;
            default:
                FadeEffect effect = (FadeInEffect) obj;
                effect.getClass();
                effect.view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
