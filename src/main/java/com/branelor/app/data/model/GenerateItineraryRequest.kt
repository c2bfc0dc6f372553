/*
 * Request body naming a destination and day count; vibe, month and transport are optional strings
 * left null unless set.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class GenerateItineraryRequest(
    @SerializedName("destination") val destination: String,
    @SerializedName("days") val days: Int,
    @SerializedName("vibe") val vibe: String? = null,
    @SerializedName("month") val month: String? = null,
    @SerializedName("transport") val transport: String? = null
)
