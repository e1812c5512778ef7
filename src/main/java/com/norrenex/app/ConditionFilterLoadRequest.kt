package com.norrenex.app

/**
 * Request body carrying only the session token, serialized under "token".
 */
data class ConditionFilterLoadRequest(
    val token: String
)
