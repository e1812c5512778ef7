/*
 * Gson request body that carries only the auth token.
 */
package com.norrenex.app

data class BlockedListRequest(val token: String)
