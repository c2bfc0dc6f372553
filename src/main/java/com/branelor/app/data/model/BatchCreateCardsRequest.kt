/*
 * Gson-mapped request body carrying a list of BatchCardItem entries plus one targetStatus string,
 * sent as "SUGGESTION" unless the caller sets another.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class BatchCreateCardsRequest(
    @SerializedName("cards") val cards: List<BatchCardItem>,
    @SerializedName("targetStatus") val targetStatus: String = "SUGGESTION",
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("userName") val userName: String? = null
)
