package app.ui.scroll;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import accessibility.AccessibilityRecords;
import accessibility.NodeAction;
import accessibility.NodeInfoWrapper;
import viewsupport.AccessibilityDelegateBase;

/**
 * Reports a NestedScrollView to accessibility services as a plain ScrollView and pages it by one
 * viewport per scroll action.
 */
public final class NestedScrollViewAccessibilityDelegate extends AccessibilityDelegateBase {
    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        accessibilityEvent.setClassName(ScrollView.class.getName());
        accessibilityEvent.setScrollable(nestedScrollView.getScrollRange() > 0);
        accessibilityEvent.setScrollX(nestedScrollView.getScrollX());
        accessibilityEvent.setScrollY(nestedScrollView.getScrollY());
        AccessibilityRecords.setMaxScrollX(accessibilityEvent, nestedScrollView.getScrollX());
        AccessibilityRecords.setMaxScrollY(accessibilityEvent, nestedScrollView.getScrollRange());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
        defaultDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        nodeInfo.setClassName(ScrollView.class.getName());
        if (nestedScrollView.isEnabled()) {
            int scrollRange = nestedScrollView.getScrollRange();
            // The view is scrollable only when it has something to scroll. Each direction's
            // actions are offered only while that direction has room left.
            if (scrollRange > 0) {
                nodeInfo.setScrollable(true);
                if (nestedScrollView.getScrollY() > 0) {
                    nodeInfo.addAction(NodeAction.SCROLL_BACKWARD);
                    nodeInfo.addAction(NodeAction.SCROLL_UP);
                }
                if (nestedScrollView.getScrollY() < scrollRange) {
                    nodeInfo.addAction(NodeAction.SCROLL_FORWARD);
                    nodeInfo.addAction(NodeAction.SCROLL_DOWN);
                }
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        if (super.performAccessibilityAction(view, action, bundle)) {
            return true;
        }
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        if (!nestedScrollView.isEnabled()) {
            return false;
        }
        int height = nestedScrollView.getHeight();
        Rect rect = new Rect();
        // When the view is untransformed and partly visible, it pages by the visible height
        // instead of the full height.
        if (nestedScrollView.getMatrix().isIdentity() && nestedScrollView.getGlobalVisibleRect(rect)) {
            height = rect.height();
        }
        // 4096 scrolls forward, 8192 scrolls backward
        if (action != 4096) {
            if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                // For example, height 800 with padding 20 top and bottom gives a page of 760, and
                // from scrollY 100 the target is max(100 - 760, 0) = 0. Horizontal scroll is reset
                // to 0 at the same time.
                int viewportHeight = (height - nestedScrollView.getPaddingBottom()) - nestedScrollView.getPaddingTop();
                int targetScrollY = Math.max(nestedScrollView.getScrollY() - viewportHeight, 0);
                if (targetScrollY != nestedScrollView.getScrollY()) {
                    nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), targetScrollY - nestedScrollView.getScrollY(), true);
                    return true;
                }
                // Already at the top; false reports that nothing moved.
                return false;
            }
            if (action != android.R.id.accessibilityActionScrollDown) {
                return false;
            }
        }
        // Forward and scroll-down both land here, capped at the scroll range.
        int viewportHeight = (height - nestedScrollView.getPaddingBottom()) - nestedScrollView.getPaddingTop();
        int targetScrollY = Math.min(nestedScrollView.getScrollY() + viewportHeight, nestedScrollView.getScrollRange());
        if (targetScrollY != nestedScrollView.getScrollY()) {
            nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), targetScrollY - nestedScrollView.getScrollY(), true);
            return true;
        }
        return false;
    }
}
