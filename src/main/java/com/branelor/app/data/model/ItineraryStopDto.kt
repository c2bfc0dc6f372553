/*
 * One itinerary stop: title and time string are required; category defaults to GENERAL, while
 * duration hours, cost and location link may be null.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class ItineraryStopDto(
    @SerializedName("title") val title: String,
    @SerializedName("category") val category: CardCategory = CardCategory.GENERAL,
    @SerializedName("time") val time: String,
    @SerializedName("durationHours") val durationHours: Double? = null,
    @SerializedName("estimatedCost") val estimatedCost: Double? = null,
    @SerializedName("locationUrl") val locationUrl: String? = null
)
