/*
 * Request body with one field, token, serialized under that name.
 */
package com.norrenex.app

data class ChatRoomsRequest(
    val token: String
)
