package app.state

/**
 * Where the twin verification screen stands: before the first scenario, on a question, showing
 * one answer's result, or showing the final result.
 */
enum class VerificationState {
    /**
     * Entries are in declaration order, so reordering them changes each entry's ordinal.
     */
    INITIAL,
    QUESTION,
    ANSWER_RESULT,
    FINAL_RESULT
}
