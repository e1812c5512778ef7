/*
 * Reacts to the two known-or-unknown toggle groups of the second registration step, chosen by the
 * kind code: 0 for MBTI and any other code for the enneagram. Choosing known shows the direct
 * input, hides the test button and sets the source to direct_input. Choosing unknown does the
 * reverse, sets the source to unknown and clears the stored values. After either choice the
 * fragment refreshes its status display and saves its draft unless it is restoring.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.norrenex.app.R;
import com.norrenex.app.RegStep2Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class RegStep2CheckListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    public final int kind;
    public final RegStep2Fragment fragment;

    public RegStep2CheckListener(RegStep2Fragment regStep2Fragment, int kind) {
        this.kind = kind;
        this.fragment = regStep2Fragment;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        int kind = this.kind;
        RegStep2Fragment fragment = this.fragment;
        switch (kind) {
            case 0:
                int marker = RegStep2Fragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Events for a button being unchecked are ignored, so only the button turning on
                // sets the state.
                if (isChecked) {
                    if (checkedId == R.id.btnMbtiKnown) {
                        View mbtiInputLayout = fragment.mbtiInputLayout;
                        if (mbtiInputLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tilMbti");
                            throw null;
                        }
                        mbtiInputLayout.setVisibility(View.VISIBLE);
                        View mbtiTestButton = fragment.mbtiTestButton;
                        if (mbtiTestButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnMbtiTest");
                            throw null;
                        }
                        mbtiTestButton.setVisibility(View.GONE);
                        // The known branch leaves mbtiType as it was, so a value typed or tested
                        // earlier survives switching back.
                        fragment.mbtiSource = "direct_input";
                    } else if (checkedId == R.id.btnMbtiUnknown) {
                        View mbtiInputLayout = fragment.mbtiInputLayout;
                        if (mbtiInputLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tilMbti");
                            throw null;
                        }
                        mbtiInputLayout.setVisibility(View.GONE);
                        View mbtiTestButton = fragment.mbtiTestButton;
                        if (mbtiTestButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnMbtiTest");
                            throw null;
                        }
                        mbtiTestButton.setVisibility(View.VISIBLE);
                        fragment.mbtiSource = "unknown";
                        // Switching to unknown drops any stored MBTI type, so a stale value is not
                        // saved alongside the unknown source.
                        fragment.mbtiType = null;
                    }
                    // This runs for any checked id, including one that matches neither button, so
                    // the status refresh and draft save can happen with no field changed.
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
                if (isChecked) {
                    if (checkedId == R.id.btnEnneaKnown) {
                        View enneaKnownLayout = fragment.enneaKnownLayout;
                        if (enneaKnownLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("llEnneaKnown");
                            throw null;
                        }
                        enneaKnownLayout.setVisibility(View.VISIBLE);
                        View enneaTestButton = fragment.enneaTestButton;
                        if (enneaTestButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnEnneaTest");
                            throw null;
                        }
                        enneaTestButton.setVisibility(View.GONE);
                        // As with MBTI, the known branch leaves enneagramType and enneagramWing
                        // untouched.
                        fragment.enneagramSource = "direct_input";
                    } else if (checkedId == R.id.btnEnneaUnknown) {
                        View enneaKnownLayout = fragment.enneaKnownLayout;
                        if (enneaKnownLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("llEnneaKnown");
                            throw null;
                        }
                        enneaKnownLayout.setVisibility(View.GONE);
                        View enneaTestButton = fragment.enneaTestButton;
                        if (enneaTestButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnEnneaTest");
                            throw null;
                        }
                        enneaTestButton.setVisibility(View.VISIBLE);
                        fragment.enneagramSource = "unknown";
                        fragment.enneagramType = null;
                        // Type and wing are cleared together, so the unknown choice saves neither
                        // a type nor a wing.
                        fragment.enneagramWing = null;
                    }
                    // The enneagram status is refreshed whether or not a draft is saved next.
                    fragment.updateEnneagramStatus();
                    if (!fragment.restoring) {
                        fragment.saveDraft();
                    }
                }
                break;
        }
    }
}
