/*
 * One expense within a canvas as JSON-mapped values, recording the amount, who paid and who shares
 * it.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * currency defaults to INR; sharing appears as plain ids in splitWithUserIds or as ExpenseSplitDto
 * entries in splits, and either may be null.
 */
data class ExpenseDto(
    @SerializedName("id") val id: String,
    @SerializedName("canvasId") val canvasId: String,
    @SerializedName("title") val title: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("paidByUserId") val paidByUserId: String,
    @SerializedName("paidByName") val paidByName: String,
    @SerializedName("currency") val currency: String = "INR",
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("lastEditedByName") val lastEditedByName: String? = null,
    @SerializedName("splitWithUserIds") val splitWithUserIds: List<String>? = null,
    @SerializedName("splits") val splits: List<ExpenseSplitDto>? = null,
)
