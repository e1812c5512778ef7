/*
 * Request model holding only the login token, under its property name.
 */
package com.norrenex.app

data class PersonalityCardRequest(
    val token: String
)
