/*
 * Plain request body carrying email, password and nickname for registration.
 */
package com.norrenex.app

data class AuthRegisterRequest(val email: String, val password: String, val nickname: String)
