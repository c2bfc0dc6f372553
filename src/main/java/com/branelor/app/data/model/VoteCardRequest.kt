/*
 * Vote request body whose only field, userId, may be null.
 */
package com.branelor.app.data.model

import com.google.gson.annotations.SerializedName

data class VoteCardRequest(
    @SerializedName("userId") val userId: String? = null
)
