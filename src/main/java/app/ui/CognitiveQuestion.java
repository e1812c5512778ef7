/*
 * Immutable record of one test question: an id, the function code it scores, and its text. Two
 * instances are equal only when all three strings match, and the hash is built from the same three
 * fields so that equal questions hash alike. toString prints the fields in declaration order.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

public final class CognitiveQuestion {
    public final String id;
    public final String function;
    public final String question;

    public CognitiveQuestion(String id, String function, String question) {
        this.id = id;
        this.function = function;
        this.question = question;
    }

    @Override
    public final boolean equals(Object other) {
        // Same-reference check first; a non-question or null falls through to false at the type
        // test.
        if (this == other) {
            return true;
        }
        if (!(other instanceof CognitiveQuestion)) {
            return false;
        }
        CognitiveQuestion cognitiveQuestion = (CognitiveQuestion) other;
        if (!Intrinsics.areEqual(this.id, cognitiveQuestion.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.function, cognitiveQuestion.function)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.question, cognitiveQuestion.question)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The id hash, times 31, seeds the combination, and the question hash is added last.
        int result = this.id.hashCode() * 31;
        int combined = StringUtils.combineHash(this.function, result, 31);
        return this.question.hashCode() + combined;
    }

    @Override
    public final String toString() {
        return StringUtils.appendAndFinish(new StringBuilder("CognitiveQuestion(id=").append(this.id).append(", function=").append(this.function)
                .append(", question="), this.question, ')');
    }
}
