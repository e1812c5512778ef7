package com.norrenex.app

/** Extra keys of the enneagram test's full result. */
object Extras {
    const val FINAL_TYPE = "final_type"
    const val CATEGORY_SCORES_MAP = "category_scores_map"
    const val ANSWERS_MAP = "answers_map"
    const val CATEGORY_RAW_SCORES_MAP = "category_raw_scores_map"
}
