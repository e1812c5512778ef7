package app.ui.scroll;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import common.PollRunnable;
import viewsupport.ViewAnimations;
import viewsupport.ViewSupport;

import java.util.WeakHashMap;

// Scrolls the list while a touch stays near one of its edges.
public final class ListAutoScroller implements View.OnTouchListener {
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    public int delayMs;
    public int edgeType;
    public boolean enabled;
    public boolean needsScroll;
    public boolean pendingDown;
    public boolean pressed;
    public PollRunnable runnable;
    public final ListView listView;
    public final View view;
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public boolean animating = false;
    public final ScrollState scroller = new ScrollState();
    public final float[] relativeVelocity = {0.0f, 0.0f};
    public final float[] maxRelativeVelocity = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] acceleration = {0.0f, 0.0f};
    public final float[] minVelocity = {0.0f, 0.0f};
    public final float[] maxVelocity = {Float.MAX_VALUE, Float.MAX_VALUE};

    /**
     * Speeds are in pixels per millisecond, scaled by density and rounded to whole pixels per
     * second first. At density 2 the cap is 3150/1000 = 3.15 and the floor is 630/1000 = 0.63.
     */
    public ListAutoScroller(ListView listView) {
        this.listView = listView;
        this.view = listView;
        float density = Resources.getSystem().getDisplayMetrics().density;
        float[] maxVelocities = this.maxVelocity;
        float maxSpeed = ((int) ((1575.0f * density) + 0.5f)) / 1000.0f;
        maxVelocities[0] = maxSpeed;
        maxVelocities[1] = maxSpeed;
        float[] minVelocities = this.minVelocity;
        float minSpeed = ((int) ((density * 315.0f) + 0.5f)) / 1000.0f;
        minVelocities[0] = minSpeed;
        minVelocities[1] = minSpeed;
        this.edgeType = 1;
        float[] maxRelativeVelocities = this.maxRelativeVelocity;
        maxRelativeVelocities[0] = Float.MAX_VALUE;
        maxRelativeVelocities[1] = Float.MAX_VALUE;
        float[] relativeVelocities = this.relativeVelocity;
        // Each edge zone spans 20% of the view along that axis.
        relativeVelocities[0] = 0.2f;
        relativeVelocities[1] = 0.2f;
        float[] accelerations = this.acceleration;
        accelerations[0] = 0.0010f;
        accelerations[1] = 0.0010f;
        // The first scroll of a gesture waits one tap timeout, so a brief tap near an edge does
        // not scroll.
        this.delayMs = tapTimeout;
        this.scroller.rampUpTime = 500;
        this.scroller.rampDownTime = 500;
    }

    /**
     * Returns a signed speed that is negative toward the start. For height 1000 at density 2, the
     * zone is 200 and a touch at y=50 gives 0 - (1 - 50/200) = -0.75. The interpolator squares it
     * to -0.5625, times 0.001*1000, and the 0.63 floor lifts it to -0.63.
     */
    public final float computeTargetVelocity(float value, float size, float targetSize, int axis) {
        float edgeSize = clamp(this.relativeVelocity[axis] * size, 0.0f, this.maxRelativeVelocity[axis]);
        float edgeDelta = computeEdgeValue(size - value, edgeSize) - computeEdgeValue(value, edgeSize);
        if (edgeDelta < 0.0f) {
            edgeDelta = -this.interpolator.getInterpolation(-edgeDelta);
        } else if (!(edgeDelta > 0.0f)) {
            edgeDelta = 0.0f;
        } else {
            edgeDelta = this.interpolator.getInterpolation(edgeDelta);
        }
        // Type 2 can return more than 1 past the edge, so the result is capped to [-1, 1].
        if (edgeDelta < -1.0f) {
            edgeDelta = -1.0f;
        } else if (edgeDelta > 1.0f) {
            edgeDelta = 1.0f;
        }
        // Outside both zones there is no scrolling, and the speed floor must not apply.
        if (edgeDelta == 0.0f) {
            return 0.0f;
        }
        float axisAcceleration = this.acceleration[axis];
        float axisMinVelocity = this.minVelocity[axis];
        float axisMaxVelocity = this.maxVelocity[axis];
        float scaledAcceleration = axisAcceleration * targetSize;
        return edgeDelta > 0.0f ? clamp(edgeDelta * scaledAcceleration, axisMinVelocity, axisMaxVelocity) : -clamp(scaledAcceleration * (-edgeDelta), axisMinVelocity, axisMaxVelocity);
    }

    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        return value < min ? min : value;
    }

    /**
     * Returns how deep current lies in an edge zone: 1 at the edge and 0 at the zone's inner
     * border. Types 0 and 1 count only inside the view, except that type 1 keeps full strength
     * past the edge while animating. Type 2 counts only past the edge and grows with the distance.
     */
    public final float computeEdgeValue(float current, float edgeSize) {
        float result = 0.0f;
        if (edgeSize == 0.0f) {
            return 0.0f;
        }
        int type = this.edgeType;
        if (type != 0 && type != 1) {
            if (type == 2 && current < 0.0f) {
                return current / (-edgeSize);
            }
        } else if (current < edgeSize) {
            if (current >= 0.0f) {
                result = 1.0f - (current / edgeSize);
            } else if (this.animating && type == 1) {
                return 1.0f;
            }
        }
        return result;
    }

    /**
     * While needsScroll is set this only stops animating. Otherwise it records the time since
     * start, capped to the ramp-down time and never negative, before computing the new velocity.
     */
    public final void advanceAnimation() {
        int elapsed;
        if (this.needsScroll) {
            this.animating = false;
            return;
        }
        ScrollState scroller = this.scroller;
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        int rampDown = scroller.rampDownTime;
        int sinceStart = (int) (currentTime - scroller.startTime);
        if (sinceStart > rampDown) {
            elapsed = rampDown;
        } else {
            elapsed = Math.max(0, sinceStart);
        }
        scroller.elapsed = elapsed;
        scroller.velocity = scroller.computeVelocity(currentTime);
        scroller.lastTime = currentTime;
    }

    public final boolean canScrollInDirection() {
        ScrollState scrollState = this.scroller;
        float verticalVelocity = scrollState.velocityY;
        ListView listView = this.listView;
        // A zero velocity gives 0/0 = NaN, which casts to 0, so the method returns false.
        int direction = (int) (verticalVelocity / Math.abs(verticalVelocity));
        Math.abs(scrollState.velocityX);
        boolean canScroll = true;
        if (direction == 0) {
            return false;
        }
        // An empty list cannot scroll. Scrolling down stops once the last item shows with its
        // bottom inside the list. Scrolling up stops once the first item's top is at or below the
        // top edge.
        int count = listView.getCount();
        if (count != 0) {
            int childCount = listView.getChildCount();
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            if (direction > 0) {
                if (firstVisiblePosition + childCount >= count && listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight()) {
                    canScroll = false;
                }
            } else if (direction < 0) {
                if (firstVisiblePosition <= 0 && listView.getChildAt(0).getTop() >= 0) {
                    canScroll = false;
                }
            } else {
                canScroll = false;
            }
        } else {
            canScroll = false;
        }
        if (!canScroll) {
            return false;
        }
        return true;
    }

    /**
     * Down and move update the target velocities, while up and cancel only advance the ramp.
     * Motion codes are 0 down, 1 up, 2 move and 3 cancel.
     */
    public final boolean handleTouch(View view, MotionEvent motionEvent) {
        if (!this.enabled) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked == 1) {
                advanceAnimation();
                return false;
            }
            if (actionMasked != 2) {
                if (actionMasked != 3) {
                    return false;
                }
                advanceAnimation();
                return false;
            }
        } else {
            this.pressed = true;
            this.pendingDown = false;
        }
        float horizontalVelocity = computeTargetVelocity(motionEvent.getX(), view.getWidth(), this.view.getWidth(), 0);
        float verticalVelocity = computeTargetVelocity(motionEvent.getY(), view.getHeight(), this.view.getHeight(), 1);
        ScrollState scrollState = this.scroller;
        scrollState.velocityX = horizontalVelocity;
        scrollState.velocityY = verticalVelocity;
        if (!this.animating && canScrollInDirection()) {
            if (this.runnable == null) {
                this.runnable = new PollRunnable(this, 5);
            }
            this.animating = true;
            this.needsScroll = true;
            // pendingDown stays true after the first start in a gesture, so a restart within the
            // same gesture skips the tap delay.
            if (this.pendingDown || this.delayMs <= 0) {
                this.runnable.run();
            } else {
                View targetView = this.view;
                PollRunnable pollRunnable = this.runnable;
                WeakHashMap viewMap = ViewSupport.viewMap;
                ViewAnimations.postOnAnimationDelayed(targetView, pollRunnable, this.delayMs);
            }
            this.pendingDown = true;
            return false;
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        handleTouch(view, motionEvent);
        return false;
    }
}
