/*
 * Parsed reply carrying an id, a tripEnded flag and an optional message.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class EndTripResponse(
    @SerializedName("id") val id: String,
    @SerializedName("tripEnded") val tripEnded: Boolean,
    @SerializedName("message") val message: String? = null,
)
