/*
 * Request body holding only a token, which Gson serialises under the key token.
 */
package com.norrenex.app

data class LifestyleSuggestionsRequest(val token: String)
