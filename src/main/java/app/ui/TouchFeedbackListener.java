package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import kotlin.jvm.internal.Intrinsics;

/**
 * The kind value picks the behavior. Kind 0 gives press-scale feedback with an
 * OvershootInterpolator target, and any other kind leaves the touch to the view.
 */
public final class TouchFeedbackListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchFeedbackListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                OvershootInterpolator overshoot = (OvershootInterpolator) target;
                Intrinsics.checkNotNullParameter(overshoot, "$overshoot");
                int action = event.getAction();
                // Action 0 is ACTION_DOWN and shrinks the view to 96 percent over 100 ms. Actions
                // 1 (ACTION_UP) and 3 (ACTION_CANCEL) restore full size over 200 ms with the
                // overshoot.
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).setInterpolator(overshoot).start();
                        // Only a release clicks, so a cancelled gesture springs back without
                        // firing the view's click handler.
                        if (event.getAction() == 1) {
                            v.performClick();
                        }
                    }
                } else {
                    v.animate().scaleX(0.96f).scaleY(0.96f).setDuration(100L).setInterpolator(null).start();
                }
                // Returning true consumes every event, including moves, which is why the click has
                // to be performed here by hand.
                return true;
            default:
                return false;
        }
    }
}
