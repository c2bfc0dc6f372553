/*
 * Pairs a user ID with that user's share of an expense amount.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class ExpenseSplitDto(
    @SerializedName("userId") val userId: String,
    @SerializedName("amount") val amount: Double
)
