/*
 * Handles item picks in the condition filter's lists, with kind selecting the list. Kinds 0 and 1
 * show or hide a dependent section of the activity based on the picked position. Kinds 2, 3 and
 * higher ask the activity to rebuild its priority adapters. The section views are read from the
 * activity at click time, so they must be bound before any item is picked.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norrenex.app.ConditionFilterActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConditionFilterItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final ConditionFilterActivity activity;

    public ConditionFilterItemClickListener(ConditionFilterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int kind = this.kind;
        ConditionFilterActivity activity = this.activity;
        switch (kind) {
            case 0:
                int i3 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Positions 4 and up reveal the quit willingness section. Picking position 3 hides
                // it with GONE, which also frees its layout space, and picking 4 shows it.
                boolean visible = position >= 4;
                View quitWillingnessLayout = activity.quitWillingnessLayout;
                if (quitWillingnessLayout != null) {
                    quitWillingnessLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                    return;
                } else {
                    // A null view means the layout was not bound yet. Reporting is followed by a throw,
                    // so this branch never returns.
                    Intrinsics.throwUninitializedPropertyAccessException("layoutQuitWillingness");
                    throw null;
                }
            case 1:
                int i4 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View exerciseTypesLayout = activity.exerciseTypesLayout;
                if (exerciseTypesLayout != null) {
                    // Only the first entry hides the exercise types section: position 0 gives GONE
                    // and position 2 gives VISIBLE.
                    exerciseTypesLayout.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutExerciseTypes");
                    throw null;
                }
            case 2:
                int i5 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Kinds 2 and 3 and any other value share this call, so each of those lists
                // refreshes the same priority adapters after every pick.
                activity.refreshPriorityAdapters();
                return;
            case 3:
                int i6 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.refreshPriorityAdapters();
                return;
            default:
                int i7 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.refreshPriorityAdapters();
                return;
        }
    }
}
