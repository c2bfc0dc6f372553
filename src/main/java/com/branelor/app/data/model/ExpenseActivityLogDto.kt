/*
 * One logged action on an expense, tied to a canvas; the amounts before and after the action are
 * both nullable, and createdAt stays an unparsed string.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id, canvasId, actorName and actionType are non-null.
 */
data class ExpenseActivityLogDto(
    @SerializedName("id") val id: String,
    @SerializedName("canvasId") val canvasId: String,
    @SerializedName("expenseId") val expenseId: String? = null,
    @SerializedName("expenseTitle") val expenseTitle: String? = null,
    @SerializedName("actorUserId") val actorUserId: String? = null,
    @SerializedName("actorName") val actorName: String,
    @SerializedName("actionType") val actionType: String,
    @SerializedName("previousAmount") val previousAmount: Double? = null,
    @SerializedName("newAmount") val newAmount: Double? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
)
