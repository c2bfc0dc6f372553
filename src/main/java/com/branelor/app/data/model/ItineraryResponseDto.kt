/*
 * Generated itinerary response: destination, day count, per-day plans defaulting to empty, and an
 * optional source label.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class ItineraryResponseDto(
    @SerializedName("destination") val destination: String,
    @SerializedName("days") val days: Int,
    @SerializedName("itinerary") val itinerary: List<DayPlanDto> = emptyList(),
    @SerializedName("source") val source: String? = null
)
