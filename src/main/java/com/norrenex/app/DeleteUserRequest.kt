/*
 * Request body deleting a user; "delete_derived" defaults to false.
 */
package com.norrenex.app

import com.google.gson.annotations.SerializedName

data class DeleteUserRequest(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("delete_derived") val deleteDerived: Boolean = false
)
