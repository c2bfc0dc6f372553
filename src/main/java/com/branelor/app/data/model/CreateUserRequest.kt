/*
 * Gson body for creating a user from a display name. Role defaults to "GUEST" and isAnonymous to
 * false when the caller omits them; the other fields default to null.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateUserRequest(
    @SerializedName("displayName") val displayName: String,
    @SerializedName("role") val role: String? = "GUEST",
    @SerializedName("email") val email: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("googleProviderId") val googleProviderId: String? = null,
    @SerializedName("isAnonymous") val isAnonymous: Boolean? = false
)
