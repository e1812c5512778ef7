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
    public final int kind;
    public final Object target;

    public AnalysisResultReceiver(Object obj, int kind) {
        super();
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        int i = 0;
        Object obj = this.target;
        switch (kind) {
            case 0:
                if (intent != null) {
                    boolean booleanExtra = intent.getBooleanExtra("success", false);
                    String error = intent.getStringExtra("error");
                    // If the intent has no "success" extra it counts as a failure. A missing
                    // "error" text is replaced by a generic message.
                    if (booleanExtra) {
                        ((AnalysisLoadingActivity) obj).showSuccess();
                    } else {
                        ((AnalysisLoadingActivity) obj).showError(error == null ? "알 수 없는 오류" : error);
                    }
                }
                break;
            case 1:
                if (intent != null) {
                    // Steps are numbered from 1. Step 0 or a missing extra marks nothing done,
                    // because min(-1, 4) is negative.
                    int intExtra = intent.getIntExtra("step", 0);
                    int intExtra2 = intent.getIntExtra("progress", 0);
                    String stringExtra = intent.getStringExtra("message");
                    if (stringExtra == null) {
                        stringExtra = "";
                    }
                    AnalysisLoadingActivity analysisLoadingActivity = (AnalysisLoadingActivity) obj;
                    int DEFAULT_FLAG = AnalysisLoadingActivity.DEFAULT_FLAG;
                    analysisLoadingActivity.getClass();
                    int i2 = intExtra - 1;
                    // Every step before the current one is marked done, with at most four marked.
                    // For example, step 3 marks indices 0 and 1.
                    int min = Math.min(i2, 4);
                    for (int i3 = 0; i3 < min; i3++) {
                        analysisLoadingActivity.markStepDone(i3);
                    }
                    // Only steps 1 to 4 get their own indicator, at index step-1. Larger steps
                    // just advance the progress bar.
                    if (1 <= intExtra && intExtra < 5) {
                        i = 1;
                    }
                    if (i != 0) {
                        // A message containing the completion word marks the current step done
                        // instead of in progress.
                        if (StringsKt.contains(stringExtra, "완료", false)) {
                            analysisLoadingActivity.markStepDone(i2);
                        } else {
                            analysisLoadingActivity.markStepInProgress(i2);
                        }
                    }
                    analysisLoadingActivity.animateProgress(intExtra2);
                    // Each step from 1 to 4 swaps the title and hint text. Other step values keep
                    // the text already shown.
                    if (intExtra != 1) {
                        if (intExtra != 2) {
                            if (intExtra != 3) {
                                if (intExtra == 4) {
                                    TextView textView = analysisLoadingActivity.tvMainTitle;
                                    if (textView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("tvMainTitle");
                                        throw null;
                                    }
                                    textView.setText("정확도를 검증하고 있어요");
                                    TextView textView2 = analysisLoadingActivity.tvSubHint;
                                    if (textView2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("tvSubHint");
                                        throw null;
                                    }
                                    textView2.setText("트윈의 답변을 실제 응답과 비교 중");
                                }
                            } else {
                                TextView textView3 = analysisLoadingActivity.tvMainTitle;
                                if (textView3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvMainTitle");
                                    throw null;
                                }
                                textView3.setText("나의 비트를 만들고 있어요");
                                TextView textView4 = analysisLoadingActivity.tvSubHint;
                                if (textView4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvSubHint");
                                    throw null;
                                }
                                textView4.setText("당신만의 성격 프로필을 구축 중");
                            }
                        } else {
                            TextView textView5 = analysisLoadingActivity.tvMainTitle;
                            if (textView5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvMainTitle");
                                throw null;
                            }
                            textView5.setText("성격 특성을 추출하고 있어요");
                            TextView textView6 = analysisLoadingActivity.tvSubHint;
                            if (textView6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvSubHint");
                                throw null;
                            }
                            textView6.setText("AI가 대화 패턴을 분석하는 중");
                        }
                    } else {
                        TextView textView7 = analysisLoadingActivity.tvMainTitle;
                        if (textView7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvMainTitle");
                            throw null;
                        }
                        textView7.setText("대화 내용을 수집하고 있어요");
                        TextView textView8 = analysisLoadingActivity.tvSubHint;
                        if (textView8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvSubHint");
                            throw null;
                        }
                        textView8.setText("13개 미션 대화를 불러오는 중");
                    }
                }
                break;
            default:
                break;
        }
    }
}
