/*
 * One plan day as JSON-mapped values: a day number, a title, optional weather text and stops,
 * empty by default.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class DayPlanDto(
    @SerializedName("day") val day: Int,
    @SerializedName("title") val title: String,
    @SerializedName("weather") val weather: String? = null,
    @SerializedName("stops") val stops: List<ItineraryStopDto> = emptyList(),
)
