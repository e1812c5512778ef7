/*
 * Handles the two navigation buttons of the Enneagram test screen, and the mode decides which one.
 * Mode 0 saves the current answer and steps one question back. Any other mode checks that an
 * option is selected, saves it and steps forward. On the last question, the forward path scores
 * the test: each answer is normalized and averaged per type by question weight, the types are
 * ranked, and a wing is picked among the types adjacent to the top one. The result goes back to
 * the caller as an Intent with RESULT_OK, a toast summarizes it and the activity finishes. All
 * state used here lives in the activity: currentIndex, answers, questions and radioGroup.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norrenex.app.EnneagramTestActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class EnneagramClickListener implements View.OnClickListener {
    /**
     * 0 selects the backward branch of onClick; every other value selects the forward and scoring
     * branch.
     */
    public final int mode;
    public final EnneagramTestActivity activity;

    public EnneagramClickListener(EnneagramTestActivity enneagramTestActivity, int mode) {
        this.mode = mode;
        this.activity = enneagramTestActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // These defaults hold unless scoring changes them: no wing, zero confidence and no wing
        // suffix in the message.
        Integer wing = null;
        float confidence = 0.0f;
        EnneagramTestActivity enneagramTestActivity = this.activity;
        String wingLabel = "";
        switch (this.mode) {
            case 0:
                int initialIndex = EnneagramTestActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(enneagramTestActivity, "this$0");
                // The answer is saved before moving, so going back does not drop the current
                // selection; at index 0 it is still saved but the question stays the same.
                enneagramTestActivity.saveAnswer();
                int index = enneagramTestActivity.currentIndex;
                if (index > 0) {
                    enneagramTestActivity.currentIndex = index - 1;
                    enneagramTestActivity.updateQuestionUi();
                    return;
                }
                return;
            default:
                int startIndex = EnneagramTestActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(enneagramTestActivity, "this$0");
                RadioGroup radioGroup = enneagramTestActivity.radioGroup;
                if (radioGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
                    throw null;
                }
                // -1 means no button in the group is checked, so the user gets a short toast and
                // nothing is saved or advanced.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(enneagramTestActivity, "\ub2f5\ubcc0\uc744 \uc120\ud0dd\ud574\uc8fc\uc138\uc694", Toast.LENGTH_SHORT).show();
                    return;
                }
                enneagramTestActivity.saveAnswer();
                int lastIndex = enneagramTestActivity.currentIndex;
                List questions = enneagramTestActivity.questions;
                // Scoring runs only after the last question's answer is saved; before that, the
                // index just advances by one.
                if (lastIndex < questions.size() - 1) {
                    enneagramTestActivity.currentIndex++;
                    enneagramTestActivity.updateQuestionUi();
                    return;
                }
                // Both maps are seeded for types 1 to 9 only, so each question's mappedType must
                // lie in that range or checkNotNull below throws.
                LinkedHashMap scores = new LinkedHashMap();
                LinkedHashMap weights = new LinkedHashMap();
                for (int type = 1; type < 10; type++) {
                    scores.put(Integer.valueOf(type), Float.valueOf(0.0f));
                    weights.put(Integer.valueOf(type), Float.valueOf(0.0f));
                }
                Iterator questionIterator = questions.iterator();
                while (questionIterator.hasNext()) {
                    EnneagramQuestion enneagramQuestion = (EnneagramQuestion) questionIterator.next();
                    // An unanswered question counts as 3, the midpoint, so it normalizes to (3 -
                    // 1) / 4 = 0.5; an answer of 5 gives 1.0 and an answer of 1 gives 0.0.
                    Integer answer = (Integer) enneagramTestActivity.answers.get(enneagramQuestion.questionId);
                    // Maps the 1..5 answer scale onto 0..1
                    float normalized = ((answer != null ? answer.intValue() : 3) - 1) / 4.0f;
                    float weight = enneagramQuestion.weight;
                    int questionType = enneagramQuestion.mappedType;
                    Integer typeKey = Integer.valueOf(questionType);
                    Object score = scores.get(Integer.valueOf(questionType));
                    Intrinsics.checkNotNull(score);
                    // scores collects the weighted sum per type and weights collects the total
                    // weight, so dividing the two below yields a weighted mean.
                    scores.put(typeKey, Float.valueOf(((Number) score).floatValue() + (normalized * weight)));
                    Integer weightKey = Integer.valueOf(questionType);
                    Object totalWeight = weights.get(Integer.valueOf(questionType));
                    Intrinsics.checkNotNull(totalWeight);
                    weights.put(weightKey, Float.valueOf(((Number) totalWeight).floatValue() + weight));
                }
                // Types with no total weight keep a score of 0 instead of being divided by zero.
                // Example: normalized answers 1.0 and 0.5 with weights 2 and 1 give (2.0 + 0.5) /
                // 3 ≈ 0.83.
                for (int type = 1; type < 10; type++) {
                    Object typeWeight = weights.get(Integer.valueOf(type));
                    Intrinsics.checkNotNull(typeWeight);
                    if (((Number) typeWeight).floatValue() > 0.0f) {
                        Integer typeKey = Integer.valueOf(type);
                        Object typeScore = scores.get(Integer.valueOf(type));
                        Intrinsics.checkNotNull(typeScore);
                        float rawScore = ((Number) typeScore).floatValue();
                        Object divisor = weights.get(Integer.valueOf(type));
                        Intrinsics.checkNotNull(divisor);
                        scores.put(typeKey, Float.valueOf(rawScore / ((Number) divisor).floatValue()));
                    }
                }
                // The first entry of the sorted list is taken as the top type and the second as
                // the runner-up for the confidence.
                List ranked = CollectionsKt.sortedWith(scores.entrySet(), new DescendingComparator(3));
                Map.Entry top = (Map.Entry) ranked.get(0);
                int topType = ((Number) top.getKey()).intValue();
                float topScore = ((Number) top.getValue()).floatValue();
                List adjacentTypes = EnneagramTestActivity.getAdjacentTypes(topType);
                if (!adjacentTypes.isEmpty()) {
                    ArrayList candidates = new ArrayList(CollectionsKt.collectionSizeOrDefault(adjacentTypes, 10));
                    Iterator adjacentIterator = adjacentTypes.iterator();
                    while (adjacentIterator.hasNext()) {
                        int adjacentType = ((Number) adjacentIterator.next()).intValue();
                        Float adjacentScore = (Float) scores.get(Integer.valueOf(adjacentType));
                        // An adjacent type with no entry in scores is scored 0.
                        Float candidateScore = adjacentScore != null ? adjacentScore.floatValue() : 0.0f;
                        candidates.add(new Pair(Integer.valueOf(adjacentType), candidateScore));
                    }
                    List rankedWings = CollectionsKt.sortedWith(candidates, new DescendingComparator(4));
                    // Example: candidates at 0.50 and 0.45 differ by 0.05, which is under 0.1, so
                    // no wing is set; 0.50 and 0.35 make the first one the wing. A lone candidate
                    // only needs at least 0.3.
                    int wingType = ((Number) ((Pair) rankedWings.get(0)).getFirst()).intValue();
                    float wingScore = ((Number) ((Pair) rankedWings.get(0)).getSecond()).floatValue();
                    // A wing is reported only when strong enough and clearly ahead of the other candidate
                    if (!(wingScore < 0.3f) && (rankedWings.size() <= 1 || !(wingScore - ((Number) ((Pair) rankedWings.get(1)).getSecond()).floatValue() < 0.1f))) {
                        wing = Integer.valueOf(wingType);
                    }
                }
                float secondScore = ranked.size() > 1 ? ((Number) ((Map.Entry) ranked.get(1)).getValue()).floatValue() : 0.0f;
                // Confidence is the top score's relative lead over the runner-up, clamped to 0..1.
                // Example: 0.8 and 0.6 give 0.2 / 0.8 = 0.25. A top score of 0 leaves confidence
                // at 0 and avoids dividing by zero.
                if (topScore > 0.0f) {
                    confidence = RangesKt.coerceIn((topScore - secondScore) / topScore, 0.0f, 1.0f);
                }
                // The wing is put as a nullable Integer, which resolves to the Serializable
                // overload of putExtra, so a receiver cannot read it as a plain int extra.
                Intent intent = new Intent();
                intent.putExtra("enneagram_type", topType);
                intent.putExtra("enneagram_wing", wing);
                intent.putExtra("enneagram_confidence", confidence);
                // The wing extra is null when no wing passed the
                // thresholds.
                enneagramTestActivity.setResult(Activity.RESULT_OK, intent);
                if (wing != null) {
                    // Builds a suffix such as w4, which only the highest-confidence message shows.
                    wingLabel = "w" + wing;
                }
                // A missing label becomes an empty string, so the message still shows the type
                // number.
                String label = (String) enneagramTestActivity.categoryLabels.get(topType);
                if (label == null) {
                    label = "";
                }
                // A confidence of 0.4 or more picks the message with label and wing. From 0.2 up
                // to 0.4 picks the one without the wing, and below 0.2 picks one naming the top
                // type and the first of its adjacent types. The 0.25 example shows the middle one.
                double confidenceValue = confidence;
                String message = confidenceValue >= 0.4
                        ? topType + "\ubc88 " + label + wingLabel + " \uc131\ud5a5\uc774\uc5d0\uc694!"
                        : confidenceValue >= 0.2
                        ? topType + "\ubc88 " + label + " \uac19\uc544\uc694. \uc0c1\ub2f4\ud558\uba74\uc11c \ub354 \uc54c\uc544\uac08\uac8c\uc694."
                        : topType + "\ubc88/" + ((Number) CollectionsKt.first(EnneagramTestActivity.getAdjacentTypes(topType))).intValue()
                        + "\ubc88 \uc0ac\uc774\uc778 \uac83 \uac19\uc544\uc694. \ub300\ud654\ud558\uba74\uc11c \ud655\uc778\ud574\ubcfc\uac8c\uc694.";
                Toast.makeText(enneagramTestActivity, message, Toast.LENGTH_LONG).show();
                // finish runs after setResult, so the caller receives the Intent built above.
                enneagramTestActivity.finish();
                return;
        }
    }
}
