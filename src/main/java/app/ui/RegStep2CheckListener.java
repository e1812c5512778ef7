package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.norrenex.app.R;
import com.norrenex.app.RegStep2Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 drives the MBTI known/unknown toggle and any other kind drives the Enneagram one.
 */
public final class RegStep2CheckListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    public final int kind;
    public final RegStep2Fragment fragment;

    public RegStep2CheckListener(RegStep2Fragment regStep2Fragment, int i) {
        this.kind = i;
        this.fragment = regStep2Fragment;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int i, boolean z) {
        int kind = this.kind;
        RegStep2Fragment fragment = this.fragment;
        switch (kind) {
            case 0:
                int marker = RegStep2Fragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only the newly checked button is handled; the unchecked event of the other
                // button is ignored.
                if (z) {
                    if (i == R.id.btnMbtiKnown) {
                        View view = fragment.mbtiInputLayout;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tilMbti");
                            throw null;
                        }
                        view.setVisibility(0);
                        View view2 = fragment.mbtiTestButton;
                        if (view2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnMbtiTest");
                            throw null;
                        }
                        view2.setVisibility(8);
                        // Choosing "known" shows manual entry, hides the test button and keeps any
                        // type already set.
                        fragment.mbtiSource = "direct_input";
                    } else if (i == R.id.btnMbtiUnknown) {
                        View view3 = fragment.mbtiInputLayout;
                        if (view3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tilMbti");
                            throw null;
                        }
                        view3.setVisibility(8);
                        View view4 = fragment.mbtiTestButton;
                        if (view4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnMbtiTest");
                            throw null;
                        }
                        view4.setVisibility(0);
                        // Choosing "unknown" clears the stored type so a stale value cannot be
                        // sent along with the "unknown" source.
                        fragment.mbtiSource = "unknown";
                        fragment.mbtiType = null;
                    }
                    // The status text is refreshed after either choice, including while restoring
                    // state.
                    fragment.updateMbtiStatus();
                    // During restore, choices are not re-saved, so restoring saved state does
                    // not act like a fresh user change.
                    if (!fragment.restoring) {
                        fragment.saveDraft();
                    }
                }
                break;
            default:
                int marker2 = RegStep2Fragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (z) {
                    if (i == R.id.btnEnneaKnown) {
                        View view5 = fragment.enneaKnownLayout;
                        if (view5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("llEnneaKnown");
                            throw null;
                        }
                        view5.setVisibility(0);
                        View view6 = fragment.enneaTestButton;
                        if (view6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnEnneaTest");
                            throw null;
                        }
                        view6.setVisibility(8);
                        fragment.enneagramSource = "direct_input";
                    } else if (i == R.id.btnEnneaUnknown) {
                        View view7 = fragment.enneaKnownLayout;
                        if (view7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("llEnneaKnown");
                            throw null;
                        }
                        view7.setVisibility(8);
                        View view8 = fragment.enneaTestButton;
                        if (view8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnEnneaTest");
                            throw null;
                        }
                        view8.setVisibility(0);
                        fragment.enneagramSource = "unknown";
                        // Clearing the Enneagram type also clears the wing, since a wing without a
                        // type is meaningless.
                        fragment.enneagramType = null;
                        fragment.enneagramWing = null;
                    }
                    fragment.updateEnneagramStatus();
                    if (!fragment.restoring) {
                        fragment.saveDraft();
                    }
                }
                break;
        }
    }
}
