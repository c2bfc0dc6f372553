/*
 * Gson-mapped card tied to a canvas by canvasId, holding category, status, optional schedule and
 * cost fields, and upvoter ids.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class CardDto(
    @SerializedName("id") val id: String,
    @SerializedName("canvasId") val canvasId: String,
    @SerializedName("title") val title: String,
    @SerializedName("category") val category: CardCategory = CardCategory.GENERAL,
    @SerializedName("status") val status: CardStatus = CardStatus.SUGGESTION,
    @SerializedName("scheduledDate") val scheduledDate: String? = null,
    @SerializedName("scheduledTime") val scheduledTime: String? = null,
    @SerializedName("durationHours") val durationHours: Double? = null,
    @SerializedName("locationUrl") val locationUrl: String? = null,
    @SerializedName("estimatedCost") val estimatedCost: Double? = null,
    @SerializedName("addedBy") val addedBy: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("upvotedByUserIds") val upvotedByUserIds: List<String> = emptyList()
) {
    /**
     * Recomputed on each read from the list size; a user id listed twice counts twice, and an
     * empty list gives 0.
     */
    val voteCount: Int get() = upvotedByUserIds.size

    /**
     * The when is exhaustive over all five categories, so a new CardCategory constant fails
     * compilation until given an emoji here.
     */
    fun getCategoryEmoji(): String = when (category) {
        CardCategory.FOOD -> "🌮"
        CardCategory.ACTIVITY -> "🧗"
        CardCategory.STAY -> "🏨"
        CardCategory.PARTY -> "🎉"
        CardCategory.GENERAL -> "📍"
    }
}
