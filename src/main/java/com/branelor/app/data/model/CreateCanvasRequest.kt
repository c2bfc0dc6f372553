/*
 * Gson body for creating a canvas; the host fields are optional and default to null.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateCanvasRequest(
    @SerializedName("title") val title: String,
    @SerializedName("hostName") val hostName: String? = null,
    @SerializedName("hostId") val hostId: String? = null
)
