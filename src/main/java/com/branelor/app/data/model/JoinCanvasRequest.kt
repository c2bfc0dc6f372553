/*
 * Body for joining a canvas; display name, avatar link and user ID all default to null.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class JoinCanvasRequest(
    @SerializedName("displayName") val displayName: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("userId") val userId: String? = null
)
