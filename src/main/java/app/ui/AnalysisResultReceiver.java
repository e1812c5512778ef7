/*
 * Connects analysis broadcasts to an AnalysisLoadingActivity screen. The kind set at construction
 * fixes which extras onReceive reads. The result path reads a success flag and an error text, then
 * calls showSuccess or showError. The progress path reads step, progress and message extras. It
 * marks earlier steps done, marks the current step done or in progress, animates the bar, and
 * swaps the title and hint for steps 1 to 4. On both paths the target is cast to
 * AnalysisLoadingActivity, so it must be that type for kinds 0 and 1.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.norrenex.app.AnalysisLoadingActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Receives analysis broadcasts for its target. Kind 0 is the final result, kind 1 is a progress
 * update, and any other kind does nothing.
 */
public final class AnalysisResultReceiver extends BroadcastReceiver {
    /**
     * Set once at construction; every broadcast this instance gets follows the same branch in
     * onReceive.
     */
    public final int kind;
    /**
     * Held as Object and cast only inside the branches. A target of another type fails with
     * ClassCastException at the first kind 0 or 1 broadcast, not at construction.
     */
    public final Object target;

    public AnalysisResultReceiver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        // Becomes 1 only when step is in 1..4, the range that has a step indicator.
        int stepHasIndicator = 0;
        Object target = this.target;
        switch (kind) {
            case 0:
                // A null intent is ignored and the screen is left unchanged.
                if (intent != null) {
                    // A missing success extra reads as false, so it is handled as a failure.
                    boolean success = intent.getBooleanExtra("success", false);
                    String error = intent.getStringExtra("error");
                    // On failure, a missing error extra falls back to a fixed default message so
                    // showError never gets null.
                    if (success) {
                        ((AnalysisLoadingActivity) target).showSuccess();
                    } else {
                        ((AnalysisLoadingActivity) target).showError(error == null ? "알 수 없는 오류" : error);
                    }
                }
                break;
            case 1:
                if (intent != null) {
                    int step = intent.getIntExtra("step", 0);
                    int progress = intent.getIntExtra("progress", 0);
                    String message = intent.getStringExtra("message");
                    // A missing message becomes empty so the contains check below never sees null.
                    // An empty message never holds the marker text, so the step is shown in
                    // progress.
                    if (message == null) {
                        message = "";
                    }
                    AnalysisLoadingActivity activity = (AnalysisLoadingActivity) target;
                    int DEFAULT_FLAG = AnalysisLoadingActivity.DEFAULT_FLAG;
                    activity.getClass();
                    // Steps arrive 1-based and the indicator is 0-based. For example, step 3 gives
                    // index 2.
                    int stepIndex = step - 1;
                    // Marks every step before the current one done, capped at four. Step 3 marks
                    // indices 0 and 1, step 7 marks 0 to 3, and step 1 or lower marks none because
                    // the bound is zero or negative.
                    int min = Math.min(stepIndex, 4);
                    for (int doneIndex = 0; doneIndex < min; doneIndex++) {
                        activity.markStepDone(doneIndex);
                    }
                    // Only steps 1 to 4 map to indicator indices 0 to 3. Other steps still move
                    // the progress bar but leave the indicator untouched.
                    if (1 <= step && step < 5) {
                        stepHasIndicator = 1;
                    }
                    if (stepHasIndicator != 0) {
                        // A message that contains the marker text (case-sensitive) marks the
                        // current step done instead of in progress.
                        if (StringsKt.contains(message, "완료", false)) {
                            activity.markStepDone(stepIndex);
                        } else {
                            activity.markStepInProgress(stepIndex);
                        }
                    }
                    // The progress extra goes to the bar unchanged, with no clamping here; a
                    // missing extra animates to 0.
                    activity.animateProgress(progress);
                    // Title and hint are set only for steps 1, 2, 3 and 4. Any other step keeps
                    // whatever text is already shown.
                    if (step != 1) {
                        if (step != 2) {
                            if (step != 3) {
                                if (step == 4) {
                                    TextView titleView = activity.tvMainTitle;
                                    // If the activity has not yet assigned this view, the check
                                    // throws UninitializedPropertyAccessException. Progress
                                    // broadcasts must therefore arrive only after the activity has
                                    // bound tvMainTitle and tvSubHint.
                                    if (titleView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("tvMainTitle");
                                        throw null;
                                    }
                                    titleView.setText("정확도를 검증하고 있어요");
                                    TextView hintView = activity.tvSubHint;
                                    if (hintView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("tvSubHint");
                                        throw null;
                                    }
                                    hintView.setText("트윈의 답변을 실제 응답과 비교 중");
                                }
                            } else {
                                TextView titleView = activity.tvMainTitle;
                                if (titleView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvMainTitle");
                                    throw null;
                                }
                                titleView.setText("나의 비트를 만들고 있어요");
                                TextView hintView = activity.tvSubHint;
                                if (hintView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvSubHint");
                                    throw null;
                                }
                                hintView.setText("당신만의 성격 프로필을 구축 중");
                            }
                        } else {
                            TextView titleView = activity.tvMainTitle;
                            if (titleView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvMainTitle");
                                throw null;
                            }
                            titleView.setText("성격 특성을 추출하고 있어요");
                            TextView hintView = activity.tvSubHint;
                            if (hintView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvSubHint");
                                throw null;
                            }
                            hintView.setText("AI가 대화 패턴을 분석하는 중");
                        }
                    } else {
                        TextView titleView = activity.tvMainTitle;
                        if (titleView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvMainTitle");
                            throw null;
                        }
                        titleView.setText("대화 내용을 수집하고 있어요");
                        TextView hintView = activity.tvSubHint;
                        if (hintView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvSubHint");
                            throw null;
                        }
                        hintView.setText("13개 미션 대화를 불러오는 중");
                    }
                }
                break;
            default:
                break;
        }
    }
}
