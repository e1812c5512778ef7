package com.norrenex.app

/** Keys of the enneagram test's stored result in NorreNexPrefs. */
object StorageKeys {
    const val RAW_ANSWERS_JSON = "raw_answers_json"
    const val TEST_CATEGORY_SCORES_JSON = "test_category_scores_json"
    const val TEST_CATEGORY_RAW_SCORES_JSON = "test_category_raw_scores_json"
    const val FINAL_TYPE = "final_type"
    const val MAIN_TYPE = "main_type"
    const val MAIN_TYPE_BY_RAW = "main_type_by_raw"
    const val MAIN_TYPE_IN_GRID = "main_type_in_grid"
    const val WING_TYPE = "wing_type"
}
