/*
 * Gson body for a new expense with a title, amount and payer; participant IDs, the custom split
 * map and the requester ID are optional and default to null.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateExpenseRequest(
    @SerializedName("title") val title: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("paidByUserId") val paidByUserId: String,
    @SerializedName("participantIds") val participantIds: List<String>? = null,
    @SerializedName("customSplits") val customSplits: Map<String, Double>? = null,
    @SerializedName("requesterId") val requesterId: String? = null
)
