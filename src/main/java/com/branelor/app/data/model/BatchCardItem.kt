/*
 * Describes one batch card that Gson maps by the explicit JSON names shown. Only title is
 * required. The GENERAL category default applies when the card is built in Kotlin, and every other
 * field is optional.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class BatchCardItem(
    @SerializedName("title") val title: String,
    @SerializedName("category") val category: String? = "GENERAL",
    @SerializedName("scheduledDate") val scheduledDate: String? = null,
    @SerializedName("scheduledTime") val scheduledTime: String? = null,
    @SerializedName("durationHours") val durationHours: Double? = null,
    @SerializedName("locationUrl") val locationUrl: String? = null,
    @SerializedName("estimatedCost") val estimatedCost: Double? = null,
    @SerializedName("addedBy") val addedBy: String? = null
)
