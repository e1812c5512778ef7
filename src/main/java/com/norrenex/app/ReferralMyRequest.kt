/*
 * Request body holding only a token, sent under the field name token.
 */
package com.norrenex.app

data class ReferralMyRequest(val token: String)
