/*
 * Handles list picks in RegStep2Fragment for three dropdowns, chosen by kind. Kind 0 sets the MBTI
 * type, kind 1 the enneagram type, and any other kind the enneagram wing. Each accepted pick
 * writes the fragment's fields, refreshes its status display, and saves a draft unless the
 * fragment is restoring. The two type picks apply only while the matching toggle has its known
 * button checked.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norrenex.app.R;
import com.norrenex.app.RegStep2Fragment;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RegStep2ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final RegStep2Fragment fragment;

    public RegStep2ItemClickListener(RegStep2Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Integer wing = null;
        // Any type picked from a list is stored with confidence 0.9, for both MBTI and enneagram.
        Float listConfidence = Float.valueOf(0.9f);
        int kind = this.kind;
        RegStep2Fragment fragment = this.fragment;
        switch (kind) {
            case 0:
                int i = RegStep2Fragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                MaterialButtonToggleGroup mbtiToggle = fragment.mbtiToggleGroup;
                if (mbtiToggle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toggleMbti");
                    throw null;
                }
                // A pick made while another button of the toggle is checked changes nothing and is
                // not saved.
                if (mbtiToggle.getCheckedButtonId() == R.id.btnMbtiKnown) {
                    List<String> mbtiTypes = fragment.mbtiTypes;
                    if (mbtiTypes == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mbtiTypes");
                        throw null;
                    }
                    // position indexes mbtiTypes directly, so the dropdown must list its entries
                    // in the same order as mbtiTypes.
                    fragment.mbtiType = mbtiTypes.get(position);
                    fragment.mbtiConfidence = listConfidence;
                    fragment.updateMbtiStatus();
                    if (!fragment.restoring) {
                        // Choices are saved only outside a restore, so restoring saved state
                        // does not set off a save.
                        fragment.saveDraft();
                    }
                    break;
                }
                break;
            case 1:
                int i2 = RegStep2Fragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                MaterialButtonToggleGroup enneaToggle = fragment.enneaToggleGroup;
                if (enneaToggle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toggleEnnea");
                    throw null;
                }
                if (enneaToggle.getCheckedButtonId() == R.id.btnEnneaKnown) {
                    // Enneagram types are 1-based: position 0 gives type 1 and position 4 gives
                    // type 5.
                    fragment.enneagramType = Integer.valueOf(position + 1);
                    fragment.enneagramConfidence = listConfidence;
                    fragment.updateEnneagramStatus();
                    if (!fragment.restoring) {
                        fragment.saveDraft();
                        break;
                    }
                }
                break;
            default:
                int i3 = RegStep2Fragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Unlike the type picks, the wing is set without checking a toggle. Position 0
                // clears the wing to null, and any other position is stored as is; for example,
                // position 2 gives wing 2.
                if (position != 0) {
                    wing = Integer.valueOf(position);
                }
                fragment.enneagramWing = wing;
                fragment.updateEnneagramStatus();
                if (!fragment.restoring) {
                    fragment.saveDraft();
                    break;
                }
                break;
        }
    }
}
