/*
 * Immutable value for one test question. It holds an id that keys the stored answers, the question
 * text, the type it counts toward, and its weight. Equality and hashing cover all four fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

/**
 * One Enneagram test question; mappedType is the Enneagram number it scores, and weight is its share in
 * that type's weighted mean.
 */
public final class EnneagramQuestion {
    /**
     * Used as the key into the activity's answers map when scoring, so questions sharing an id
     * share one answer.
     */
    public final String questionId;
    public final String question;
    public final int mappedType;
    public final float weight;

    public EnneagramQuestion(String questionId, int mappedType, float weight, String question) {
        this.questionId = questionId;
        this.mappedType = mappedType;
        this.weight = weight;
        this.question = question;
    }

    /**
     * Float.compare is used for the weight, so NaN equals NaN while 0.0 and -0.0 are unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EnneagramQuestion)) {
            return false;
        }
        EnneagramQuestion enneagramQuestion = (EnneagramQuestion) obj;
        if (Intrinsics.areEqual(this.questionId, enneagramQuestion.questionId) && this.mappedType == enneagramQuestion.mappedType && Float.compare(this.weight, enneagramQuestion.weight) == 0 && Intrinsics.areEqual(this.question, enneagramQuestion.question)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the same four fields that equals compares, so equal questions always hash alike.
        return this.question.hashCode() + ((Float.hashCode(this.weight) + StringUtils.combineHash(this.mappedType, this.questionId.hashCode() * 31, 31)) * 31);
    }

    @Override
    public final String toString() {
        return StringUtils.appendAndFinish(new StringBuilder("EnneagramQuestion(id=").append(this.questionId).append(", type=").append(this.mappedType)
                .append(", weight=").append(this.weight).append(", question="), this.question, ')');
    }
}
