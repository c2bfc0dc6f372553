/*
 * Partial card update: all fields default to null, so callers fill in only what changes.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Under Gson's default settings, null fields are left out of the serialized JSON, and date and
 * time travel as plain strings.
 */
data class UpdateCardRequest(
    @SerializedName("title") val title: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("scheduledDate") val scheduledDate: String? = null,
    @SerializedName("scheduledTime") val scheduledTime: String? = null,
    @SerializedName("durationHours") val durationHours: Double? = null,
    @SerializedName("locationUrl") val locationUrl: String? = null,
    @SerializedName("estimatedCost") val estimatedCost: Double? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("userName") val userName: String? = null
)
