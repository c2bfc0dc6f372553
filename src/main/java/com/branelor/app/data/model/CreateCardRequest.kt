/*
 * Gson request body for creating a card, with JSON keys matching the property names. Only title
 * and category are required; every scheduling, cost and author field defaults to null.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateCardRequest(
    @SerializedName("title") val title: String,
    @SerializedName("category") val category: String,
    @SerializedName("scheduledDate") val scheduledDate: String? = null,
    @SerializedName("scheduledTime") val scheduledTime: String? = null,
    @SerializedName("durationHours") val durationHours: Double? = null,
    @SerializedName("locationUrl") val locationUrl: String? = null,
    @SerializedName("estimatedCost") val estimatedCost: Double? = null,
    @SerializedName("addedBy") val addedBy: String? = null,
    @SerializedName("userId") val userId: String? = null
)
