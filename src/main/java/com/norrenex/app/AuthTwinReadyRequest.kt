/*
 * Request payload that holds a single token string.
 */
package com.norrenex.app

data class AuthTwinReadyRequest(
        val token: String
)
