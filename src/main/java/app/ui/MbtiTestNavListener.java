/*
 * Click handler for the questionnaire's back and next buttons, chosen by index. Both directions
 * save the current selection into the activity's answers before moving questionIndex and redrawing
 * with showQuestion. On the last question, next turns every stored answer into averaged
 * per-function scores, folds them into four letter axes, and derives a type string and a
 * confidence. It returns both to the caller as activity result extras, shows a toast keyed to the
 * confidence, and finishes the activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norrenex.app.MbtiTestActivity;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import util.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MbtiTestNavListener implements View.OnClickListener {
    /**
     * 0 selects the back behaviour; any other value selects next/finish.
     */
    public final int index;
    public final MbtiTestActivity activity;

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                int i = MbtiTestActivity.INITIAL_INDEX;
                MbtiTestActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Saving before the index changes keeps the answer tied to the question that was
                // on screen.
                activity.saveAnswer();
                // On the first question, back still saves but does not move, so questionIndex
                // never goes below zero.
                if (activity.questionIndex > 0) {
                    activity.questionIndex--;
                    activity.showQuestion();
                }
                return;
            default:
                i = MbtiTestActivity.INITIAL_INDEX;
                activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                RadioGroup radioGroup = activity.radioGroup;
                String message;
                if (radioGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
                    throw null;
                } else if (radioGroup.getCheckedRadioButtonId() == -1) {
                    message = "답변을 선택해주세요";
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                } else {
                    activity.saveAnswer();
                    // Only the last question falls through to scoring; every earlier one just
                    // advances.
                    if (activity.questionIndex < activity.questions.size() - 1) {
                        activity.questionIndex++;
                        activity.showQuestion();
                    } else {
                        // All eight function keys start at zero, so every question's function must
                        // be one of them or the lookup below yields null.
                        Pair[] scoreSeeds = new Pair[]{new Pair("Ne", Float.valueOf(0.0f)), new Pair("Ni", Float.valueOf(0.0f)), new Pair("Te", Float.valueOf(0.0f)), new Pair("Ti", Float.valueOf(0.0f)), new Pair("Fe", Float.valueOf(0.0f)), new Pair("Fi", Float.valueOf(0.0f)), new Pair("Se", Float.valueOf(0.0f)), new Pair("Si", Float.valueOf(0.0f))};
                        Map functionScores = new LinkedHashMap(MapsKt.mapCapacity(8));
                        for (int i2 = 0; i2 < 8; i2++) {
                            Pair seed = scoreSeeds[i2];
                            functionScores.put(seed.getFirst(), seed.getSecond());
                        }
                        Pair[] countSeeds = new Pair[]{new Pair("Ne", Integer.valueOf(0)), new Pair("Ni", Integer.valueOf(0)), new Pair("Te", Integer.valueOf(0)), new Pair("Ti", Integer.valueOf(0)), new Pair("Fe", Integer.valueOf(0)), new Pair("Fi", Integer.valueOf(0)), new Pair("Se", Integer.valueOf(0)), new Pair("Si", Integer.valueOf(0))};
                        // Counts per function, used to turn the summed scores into averages.
                        Map functionCount = new LinkedHashMap(MapsKt.mapCapacity(8));
                        for (int i2 = 0; i2 < 8; i2++) {
                            Pair seed = countSeeds[i2];
                            functionCount.put(seed.getFirst(), seed.getSecond());
                        }
                        for (CognitiveQuestion question : (List<CognitiveQuestion>) activity.questions) {
                            Integer answer = (Integer) activity.answers.get(question.id);
                            // Answers are on a 1..5 scale (3 when unanswered), mapped to 0..1
                            float normalized = ((float) ((answer != null ? answer.intValue() : 3) - 1)) / 4.0f;
                            Object function = question.function;
                            Object scoreTotal = functionScores.get(function);
                            // Fails here if a question names a function outside the eight seeded
                            // keys.
                            Intrinsics.checkNotNull(scoreTotal);
                            functionScores.put(function, Float.valueOf(((Number) scoreTotal).floatValue() + normalized));
                            Object countValue = functionCount.get(function);
                            Intrinsics.checkNotNull(countValue);
                            functionCount.put(function, Integer.valueOf(((Number) countValue).intValue() + 1));
                        }
                        MbtiTestActivity mbtiTestActivity = activity;
                        // Each sum becomes a mean, e.g. two Ne answers of 5 and 3 give (1.0 + 0.5)
                        // / 2 = 0.75. A function with no questions keeps its score of 0.
                        for (Map.Entry entry : (Set<Map.Entry>) functionCount.entrySet()) {
                            String key = (String) entry.getKey();
                            int value = ((Number) entry.getValue()).intValue();
                            if (value > 0) {
                                Object functionTotal = functionScores.get(key);
                                Intrinsics.checkNotNull(functionTotal);
                                functionScores.put(key, Float.valueOf(((Number) functionTotal).floatValue() / ((float) value)));
                            }
                        }
                        Object stored = functionScores.get("Ne");
                        Intrinsics.checkNotNull(stored);
                        float scoreE = ((Number) stored).floatValue();
                        stored = functionScores.get("Te");
                        Intrinsics.checkNotNull(stored);
                        scoreE = ((Number) stored).floatValue() + scoreE;
                        stored = functionScores.get("Fe");
                        Intrinsics.checkNotNull(stored);
                        scoreE = ((Number) stored).floatValue() + scoreE;
                        stored = functionScores.get("Se");
                        Intrinsics.checkNotNull(stored);
                        scoreE = ((Number) stored).floatValue() + scoreE;
                        stored = functionScores.get("Ni");
                        Intrinsics.checkNotNull(stored);
                        float scoreI = ((Number) stored).floatValue();
                        stored = functionScores.get("Ti");
                        Intrinsics.checkNotNull(stored);
                        scoreI = ((Number) stored).floatValue() + scoreI;
                        stored = functionScores.get("Fi");
                        Intrinsics.checkNotNull(stored);
                        scoreI = ((Number) stored).floatValue() + scoreI;
                        stored = functionScores.get("Si");
                        Intrinsics.checkNotNull(stored);
                        scoreI = ((Number) stored).floatValue() + scoreI;
                        // The remaining axes pair the functions as S = Se+Si, N = Ne+Ni, T =
                        // Te+Ti, F = Fe+Fi, J = Te+Fe, P = Se+Ne.
                        stored = functionScores.get("Se");
                        Intrinsics.checkNotNull(stored);
                        float scoreS = ((Number) stored).floatValue();
                        stored = functionScores.get("Si");
                        Intrinsics.checkNotNull(stored);
                        scoreS = ((Number) stored).floatValue() + scoreS;
                        stored = functionScores.get("Ne");
                        Intrinsics.checkNotNull(stored);
                        float scoreN = ((Number) stored).floatValue();
                        stored = functionScores.get("Ni");
                        Intrinsics.checkNotNull(stored);
                        scoreN = ((Number) stored).floatValue() + scoreN;
                        stored = functionScores.get("Te");
                        Intrinsics.checkNotNull(stored);
                        float scoreT = ((Number) stored).floatValue();
                        stored = functionScores.get("Ti");
                        Intrinsics.checkNotNull(stored);
                        scoreT = ((Number) stored).floatValue() + scoreT;
                        stored = functionScores.get("Fe");
                        Intrinsics.checkNotNull(stored);
                        float scoreF = ((Number) stored).floatValue();
                        stored = functionScores.get("Fi");
                        Intrinsics.checkNotNull(stored);
                        scoreF = ((Number) stored).floatValue() + scoreF;
                        stored = functionScores.get("Te");
                        Intrinsics.checkNotNull(stored);
                        float scoreJ = ((Number) stored).floatValue();
                        stored = functionScores.get("Fe");
                        Intrinsics.checkNotNull(stored);
                        scoreJ = ((Number) stored).floatValue() + scoreJ;
                        stored = functionScores.get("Se");
                        Intrinsics.checkNotNull(stored);
                        float scoreP = ((Number) stored).floatValue();
                        stored = functionScores.get("Ne");
                        Intrinsics.checkNotNull(stored);
                        scoreP = ((Number) stored).floatValue() + scoreP;
                        // The comparisons are strict, so a tie on an axis yields I, S, T or J.
                        StringBuilder stringBuilder = new StringBuilder().append(scoreE > scoreI ? 'E' : 'I')
                                .append(scoreN > scoreS ? 'N' : 'S').append(scoreF > scoreT ? 'F' : 'T')
                                .append(scoreP > scoreJ ? 'P' : 'J');
                        // Each margin is the gap between the two sides over their total, with
                        // 0.001 added so two zero sides give 0 instead of dividing by zero. For
                        // example, N = 1.5 and S = 0.5 give 1.0 / 2.001 ≈ 0.50.
                        Float[] axisMargins = new Float[]{Float.valueOf(Math.abs(scoreE - scoreI) / ((scoreE + scoreI) + 0.001f)), Float.valueOf(Math.abs(scoreN - scoreS) / ((scoreN + scoreS) + 0.001f)), Float.valueOf(Math.abs(scoreF - scoreT) / ((scoreF + scoreT) + 0.001f)), Float.valueOf(Math.abs(scoreP - scoreJ) / ((scoreP + scoreJ) + 0.001f))};
                        Iterator iterator = ArraysKt.asList(axisMargins).iterator();
                        // Confidence is the mean of the four margins, e.g. margins 0.5, 0.2, 0.1
                        // and 0.0 give 0.2.
                        double sum = 0.0;
                        int count = 0;
                        while (iterator.hasNext()) {
                            sum += (double) ((Number) iterator.next()).floatValue();
                            if (++count < 0) {
                                throw new ArithmeticException("Count overflow has happened.");
                            }
                        }
                        // The mean is clamped to 0..1 before it is stored or compared.
                        float confidence = RangesKt.coerceIn((float) (count == 0 ? Double.NaN : sum / count), 0.0f, 1.0f);
                        String mbtiType = stringBuilder.toString();
                        Intrinsics.checkNotNullExpressionValue(mbtiType, "toString(...)");
                        // The same type and confidence are written under two pairs of keys.
                        Intent data = new Intent();
                        data.putExtra("mbti_type", mbtiType);
                        data.putExtra("mbti_confidence", confidence);
                        // The registration step reads the same result as "result" and "confidence".
                        data.putExtra("result", mbtiType);
                        data.putExtra("confidence", confidence);
                        // The type and confidence travel back under the
                        // "mbti_type" and "mbti_confidence" extras.
                        mbtiTestActivity.setResult(Activity.RESULT_OK, data);
                        // A confidence of 0.6 or more gets the strong message, 0.3 up to 0.6 gets
                        // the leaning message, and anything lower gets the borderline message.
                        if (((double) confidence) >= 0.6d) {
                            message = mbtiType.concat(" 성향이 강하게 나왔어요!");
                        } else if (((double) confidence) >= 0.3d) {
                            message = mbtiType.concat("에 가까운 것 같아요. 대화하면서 더 알아갈게요.");
                        } else {
                            // The borderline message shows the type next to its E/I-flipped
                            // counterpart, e.g. ENFP gives "ENFP/INFP".
                            StringBuilder opposite = new StringBuilder().append(mbtiType).append('/');
                            String otherType;
                            if (StringsKt.startsWith(mbtiType, "E", false)) {
                                otherType = mbtiType.substring(1);
                                Intrinsics.checkNotNullExpressionValue(otherType, "this as java.lang.String).substring(startIndex)");
                                otherType = "I".concat(otherType);
                            } else if (StringsKt.startsWith(mbtiType, "I", false)) {
                                otherType = mbtiType.substring(1);
                                Intrinsics.checkNotNullExpressionValue(otherType, "this as java.lang.String).substring(startIndex)");
                                otherType = "E".concat(otherType);
                            } else {
                                otherType = mbtiType;
                            }
                            message = StringUtils.buildString(opposite, otherType, " 경계선이에요. 상담하면서 더 정확해질 거예요.");
                        }
                        // The result is set before finish, so the caller receives it once this
                        // activity closes.
                        Toast.makeText(mbtiTestActivity, message, Toast.LENGTH_LONG).show();
                        mbtiTestActivity.finish();
                    }
                }
                return;
        }
    }

    /**
     * The activity is captured, so this listener acts on that activity's questions, answers and
     * index.
     */
    public MbtiTestNavListener(MbtiTestActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
}
