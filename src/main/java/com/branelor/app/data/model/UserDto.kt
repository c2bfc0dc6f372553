package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * A trip member. Gson fills fields reflectively, so a role missing from the JSON arrives as null
 * despite its type.
 */
data class UserDto(
    @SerializedName("id") val id: String,
    @SerializedName("displayName") val displayName: String,
    @SerializedName("email") val email: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("role") val role: UserRole = UserRole.GUEST,
    @SerializedName("googleProviderId") val googleProviderId: String? = null,
    @SerializedName("isAnonymous") val isAnonymous: Boolean = false,
    @SerializedName("createdAt") val createdAt: String? = null
)
